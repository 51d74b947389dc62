/*
 * Shows a modal warning with a message from the caller and an OK button, and lets the user turn
 * off later warnings. The layout loads from a .ui resource through this class's class loader and
 * the dialog resources. Pressing OK with the checkbox ticked writes ATB_KEY_HIDE to the system
 * properties and saves them before the dialog closes.
 */
package com.tf.webtop.license;

import com.tf.common.abs.AbstractDialog;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.SystemProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * TimeBomb 라이센스 만료 날짜가 임박해 있을 때 경고 dialog를 띄우기 위한 클래스.
 */
public class TimeBombWarningDialog extends AbstractDialog implements ActionListener {

	private static final long serialVersionUID = -9152273613198917455L;
	
	private TFMultiLineLabel messageLabel = null;
	private JCheckBox hideCheckBox = null;
	private JButton okButton = null;


	/**
	 * Constructor
	 * @param message
	 */
	public TimeBombWarningDialog(String message) {
		super();
		setModal(true);
		
		// Set before loadUi so that loading goes through this class's loader.
		setResourceClassLoader(this.getClass().getClassLoader());
		loadUi("com/tf/webtop/resources/TimeBombWarningDlg.ui",
				 ResourceManager.getInstance().getDialogResources());
		
		addWindowListener(new TimeBombWindowListener(this));
		initialize(message);
		// pack runs after initialize has set the message, so the size fits it; a null argument
		// centres the dialog on the screen.
		pack();
		setLocationRelativeTo(null);
	}
	
	
	private void initialize(String message) {
		setTitle(ResourceManager.getString("FrameTitleKey"));
        
		this.messageLabel = (TFMultiLineLabel)findComponent("IDC_TBOMB_MULTILABEL");
        this.hideCheckBox = (JCheckBox)findComponent("IDC_TBOMB_CHECKBOX");
        this.okButton = (JButton)findComponent("IDC_TBOMB_OK_BUTTON");
		
		this.messageLabel.setMessage(message);
		this.okButton.addActionListener(this);
		this.okButton.requestFocus();
	}
	
    // java.awt.event.ActionListener implementation
    public void actionPerformed(ActionEvent e) {
        // OK always disposes the dialog, but the hide flag is saved only when the box is ticked.
        if (e.getSource() == this.okButton) {
        	if (this.hideCheckBox.isSelected()) {
        		SystemProperties.getInstance().setProperty(
        				"ATB_KEY_HIDE",
        				"ATB_KEY_HIDE");
        		SystemProperties.getInstance().saveProperties();
        	}

            dispose();
        }
    }

}
