package com.tf.webtop.license;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape in the CD-key dialog is the same as Later.
 */
class CDKeyEscapeAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final CDKeyDialog dialog;

    CDKeyEscapeAction(CDKeyDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        CDKeyDialog.dismissDialog(dialog);
    }
}
