/*
 * Fills in the registration description and wires the page's button to open the CD-key dialog.
 */
package com.tf.webtop.pref;

import com.tf.webtop.license.CDKeyDialog;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JTextArea;

/**
 * The registration tab of an unregistered product: its button opens the CD-key dialog.
 */
class RegistrationPage extends PrefPage {

    RegistrationPage(PreferencesDialog dialog) {
        super(dialog);
    }

    public void initialize() {
        setDescriptionText((JTextArea) dialog.findControl("IDC_REG_DESC"), "IDS_REG_DESC");
        JButton register = (JButton) dialog.findControl("IDC_REG_BUTTON");
        // Cancel runs initialize again. Removing the listener first keeps it attached only once,
        // so one click opens one dialog.
        register.removeActionListener(this);
        register.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        CDKeyDialog.display();
    }
}
