/*
 * Option pane that puts its message into a dialog whose modality and window icon the caller
 * chooses, rather than always the modal dialog JOptionPane makes.
 */
package com.tf.common.control;

import java.awt.Component;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * An option pane whose dialog may be modeless and carry an icon.
 */
public class OptionPane extends JOptionPane {

    private static final long serialVersionUID = 1L;

    public OptionPane(String message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) {
        super(message, messageType, optionType, icon, options, initialValue);
    }

    public JDialog createDialog(Component parent, String title, Image windowIcon, boolean modal) {
        // JOptionPane builds a modal dialog around this pane, and the flag then replaces that
        // modality.
        JDialog dialog = createDialog(parent, title);
        dialog.setModal(modal);
        // A null icon keeps the dialog's inherited icon.
        if (windowIcon != null) {
            dialog.setIconImage(windowIcon);
        }
        return dialog;
    }
}
