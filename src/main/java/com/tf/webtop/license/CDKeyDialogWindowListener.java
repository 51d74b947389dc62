package com.tf.webtop.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the CD-key dialog's window is the same as Later.
 */
class CDKeyDialogWindowListener extends WindowAdapter {

    private final CDKeyDialog dialog;

    CDKeyDialogWindowListener(CDKeyDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        CDKeyDialog.dismissDialog(dialog);
    }
}
