package com.tf.webtop.pref;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.manager.ProfileStore;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import com.tf.common.debug.DebugLog;

/**
 * This class manages the settings for Look-And-Feel 
 */
public class LookAndFeelPage extends PrefPage {

	/**
	 * Class name of the Look and Feel selected at initialization
	 */
	private String selectedClassName = "";
	
	/**
	 * Panel that holds list of buttons
	 */
	private JPanel listPanel = null;
	
	/**
	 * Label to describe about the general info of look and feels
	 */
	private TFMultiLineLabel descriptionLabel = null;
	
	/**
	 * Group of radio buttons
	 */
	private ButtonGroup lafGroup = null;
	
	/**
	 * Constructor
	 */
	public LookAndFeelPage(PreferencesDialog dialog) {
		super(dialog);
	}

	/**
	 * Initialize method
	 */
	public void initialize() {

		// Get the panel that holds the buttons
		listPanel = (JPanel)dialog.findControl("IDC_LAF_LIST_PANEL");
		// Get the description label 
		descriptionLabel = (TFMultiLineLabel)dialog.findControl("IDC_LAF_DESC_MULTILABEL");
		// Set the text for description
		descriptionLabel.setLabelText(dialog.findString("IDS_LAF_DESC_MULTILABEL"));
	
		// Get the Look and Feel Info array
		UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
		// With no installed look and feels the group stays null, so apply would throw
		// NullPointerException.
		if (infos == null) {
			return;
		}
		
		// Create a new button group
		lafGroup = new ButtonGroup();
		// Make a grid layout container to hold the buttons
		listPanel.setLayout(new GridLayout(infos.length, 1, 5, 10));
		
		for (int i = 0; i < infos.length; i++) {
			JRadioButton button = new JRadioButton(infos[i].getName() + " " + dialog.findString("IDS_LAF_TAIL"));
			button.setActionCommand(infos[i].getClassName());
			listPanel.add(button);
			lafGroup.add(button);
			
			// Check the current select Look And Feel
			if(UIManager.getLookAndFeel().getName().equals(infos[i].getName())) {
				button.setSelected(true);
				selectedClassName = infos[i].getClassName();
			}
		}
	}


	// the selection is read in apply()
	public void actionPerformed(ActionEvent e) {
		
	}

	/**
	 * Implements {@link PrefPage#apply()}
	 */
	public void apply() {
		
		// getSelection is null when no button is selected, and then getActionCommand throws
		// NullPointerException.
		ButtonModel model = lafGroup.getSelection();
		// The action command holds the look and feel class name, so a change is detected by
		// comparing class names.
		if(!selectedClassName.equals(model.getActionCommand())) {
			// Apply the Look and Feel
			try {
				// A failure to set the look and feel skips storing it, since the store call is
				// inside the same try.
				UIManager.setLookAndFeel(model.getActionCommand());			

				// Store the new Look And Feel
				ProfileStore.getInstance().setLookAndFeelClassName(model.getActionCommand());
				
			} catch (Exception e) {
				if(DebugLog.enabled) e.printStackTrace();
			}
		}
	}
}
