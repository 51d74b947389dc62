/*
 * Swing dialog owned by a frame or by another dialog, modal or modeless as the constructor's flag
 * says.
 */
package com.tf.common.control;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the product's own dialogs.
 */
public class BaseDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public BaseDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public BaseDialog(Dialog owner, boolean modal) {
        super(owner, modal);
    }
}
