package com.tf.webtop.pref;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.webtop.SystemProperties;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import com.tf.common.debug.DebugLog;

/**
 * This class manages the font settings.
 */
public class FontsPage extends PrefPage {

	/**
	 * Radio button for select desktop fonts
	 */
	private JRadioButton allFontsButton = null;

	/**
	 * Radio button for select logical fonts
	 */
	private JRadioButton logicalFontsButton = null;

	/**
	 * ButtonGroup that holds all the radio button
	 */
	private ButtonGroup fontGroup = null;

	/**
	 * Label that holds the font description
	 */
	private TFMultiLineLabel descriptionLabel = null;
	
	/**
	 * True if all fonts are selected, otherwise false
	 */
	private boolean allFonts;
	
	/**
	 * Panel that holds the components
	 */
	private JPanel panel = null;

	/**
	 * String that is associate to all fonts description
	 */
	private String allFontsDescription = null;

	/**
	 * String that is associate to logical fonts description
	 */
	private String logicalFontsDescription = null;

	/**
	 * Constructor
	 */
	public FontsPage(PreferencesDialog dialog) {
		super(dialog);
	}

	/**
	 * Initialize method
	 */
	public void initialize() {

		if (DebugLog.enabled) {
			DebugLog.log("FontsProc:init", "init start");
		}

		// Get the JRadioButton for all fonts
		allFontsButton = (JRadioButton) dialog.findControl("IDC_FONTS_OPT_ALL");
		// Get the JRadioButton for Logical fonts
		logicalFontsButton = (JRadioButton) dialog.findControl("IDC_FONTS_OPT_LOGICAL");
		
		// Get the JLabel description and its description string
		descriptionLabel = (TFMultiLineLabel) dialog.findControl("IDC_FONTS_DESC_LABEL");
		allFontsDescription = dialog.findString("IDS_FONTS_DESC_LABEL_ALL");
		logicalFontsDescription = dialog.findString("IDS_FONTS_DESC_LABEL_LOGICAL");
		
		// Create a button group
		fontGroup = new ButtonGroup();
		
		// Get the panel
		panel = (JPanel)dialog.findControl("IDC_FONTS_PANEL");
		
		// Add the radio buttons to the button group
		fontGroup.add(allFontsButton);
		// The group makes the two radio buttons mutually exclusive.
		fontGroup.add(logicalFontsButton);
		
		allFontsButton.addActionListener(this);
		logicalFontsButton.addActionListener(this);

		// The initial choice comes from the stored system fonts setting; true selects all fonts.
		allFonts = SystemProperties.getInstance().isUseSystemFonts();
		
		refreshUi(allFonts);
		
		if(DebugLog.enabled) {
			DebugLog.log("FontsProc:init", "init Done");
		}
	}
	
	/**
	 * Connect events and their listener
	 */
	public void actionPerformed(ActionEvent e) {
		// Only the two radio buttons are expected as sources; others throw ClassCastException or
		// leave allFonts unchanged.
		JRadioButton button = (JRadioButton)e.getSource();
		if(button == allFontsButton) allFonts = true;
		else if(button == logicalFontsButton) allFonts = false;
		else {
			if(DebugLog.enabled) {
				DebugLog.log("FontsProc:actionPerformed", "cannot get event source");
			}
		}
		// The UI is refreshed even when the source was not recognized.
		refreshUi(allFonts);
	}

	/**
	 * Implements {@link PrefPage#apply()}
	 */
	public void apply() {

		if(DebugLog.enabled) {
			DebugLog.log("FontsProc:apply", "apply start");
		}

		if (dialog == null) {
			return;
		}

        // The setting is written on every apply, even when unchanged.
        SystemProperties.getInstance().setUseSystemFonts(allFonts);

		refreshUi(allFonts);
		
		if(DebugLog.enabled) {
			DebugLog.log("FontsProc:apply", "apply done");
		}
	}

	/**
	 * Updates the UI
	 */
    private void refreshUi(boolean selectAll) {

		if(DebugLog.enabled) {
			DebugLog.log("FontsProc:updateUI", "updateUI start");
		}

		// Radio selection and description text are updated on the event thread, not immediately.
		SwingUtilities.invokeLater(new FontsUiTask(this, selectAll));

		if(DebugLog.enabled) {
			DebugLog.log("FontsProc:updateUI", "updateUI done");
		}
	}

	static JRadioButton getAllFontsButton(FontsPage page) {
		return page.allFontsButton;
	}

	static String getAllFontsDescription(FontsPage page) {
		return page.allFontsDescription;
	}

	static TFMultiLineLabel getDescriptionLabel(FontsPage page) {
		return page.descriptionLabel;
	}

	static JRadioButton getLogicalFontsButton(FontsPage page) {
		return page.logicalFontsButton;
	}

	static String getLogicalFontsDescription(FontsPage page) {
		return page.logicalFontsDescription;
	}

	static JPanel getPanel(FontsPage page) {
		return page.panel;
	}
}
