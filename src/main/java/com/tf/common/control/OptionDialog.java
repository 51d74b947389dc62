package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message boxes.
 */
public class OptionDialog {

    private OptionDialog() {
    }

    /** Shows the message; the type is a JOptionPane message type. */
    public static void showMessage(Component parent, String message, String title, int type) {
        // Blocks until the user closes the box. A null parent centers it on the screen.
        JOptionPane.showMessageDialog(parent, message, title, type);
    }
}
