/*
 * A small borderless "x" button that hides the smart-save dialog when pressed; it is its own
 * action listener, so it needs no outside wiring.
 */
package com.tf.smartsave;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The button in the table's top corner: it hides the dialog.
 */
class CornerButton extends JButton implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final SmartSaveDialog dialog;

    CornerButton(SmartSaveDialog dialog) {
        super("x");
        this.dialog = dialog;
        // Zero margins let the one-letter label fit a tight corner, and turning off focus keeps a
        // click from taking focus away from the table.
        setMargin(new java.awt.Insets(0, 0, 0, 0));
        setFocusable(false);
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        dialog.hideDialog();
    }
}
