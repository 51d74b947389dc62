/*
 * Joins several choosers as tabs of one modal dialog. addTab registers each chooser, and the
 * filter and file setters go to every chooser added so far. setVisible(true) blocks until any
 * chooser's approve or cancel button closes the dialog. After that, the result, folder and name
 * come from the approving chooser.
 */
package com.tf.common.control.impl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A file dialog with one chooser per tab (the local disk, the premium storage); the answer is the
 * one of the chooser the user approved in.
 */
public class TabbedSwingFileDialog implements IFileDialog {

    private final Component parent;

    private final String title;

    private final JTabbedPane tabs = new JTabbedPane();

    private final List<SwingFileDialog> choosers = new ArrayList<SwingFileDialog>();

    private SwingFileDialog chosen;

    private int width = 600;

    private int height = 400;

    public TabbedSwingFileDialog(Component parent, String title, int mode, boolean directoriesOnly) {
        this.parent = parent;
        this.title = title;
    }

    public void addTab(String tabTitle, SwingFileDialog chooser) {
        choosers.add(chooser);
        // Control buttons are turned on because their approve and cancel actions are what close
        // the dialog.
        chooser.setControlButtonsAreShown(true);
        tabs.addTab(tabTitle, chooser);
    }

    public void setDialogSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFileFilters(String[][] filters, int selected) {
        for (SwingFileDialog c : choosers) {
            c.setFileFilters(filters, selected);
        }
    }

    public void setFile(String name) {
        for (SwingFileDialog c : choosers) {
            c.setFile(name);
        }
    }

    public void setVisible(boolean visible) {
        if (!visible) {
            return;
        }
        // The owner is the parent itself when it is a window, else the window that holds it, or
        // none.
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        if (parent instanceof Window) {
            owner = (Window) parent;
        }
        // A frame owner uses the modal frame constructor. Any other owner, or none, gets the
        // default modality, which is application-modal.
        final JDialog dialog = owner instanceof Frame ? new JDialog((Frame) owner, title, true)
                : new JDialog(owner, title, JDialog.DEFAULT_MODALITY_TYPE);
        // Cleared on every showing, so closing the window without a button reports result 1.
        chosen = null;
        for (final SwingFileDialog c : choosers) {
            c.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                        chosen = c;
                    }
                    c.removeActionListener(this);
                    dialog.dispose();
                }
            });
        }
        dialog.getContentPane().add(tabs, BorderLayout.CENTER);
        dialog.setSize(width, height);
        dialog.setLocationRelativeTo(parent);
        // Blocks here until a listener disposes the dialog or the user closes it.
        dialog.setVisible(true);
    }

    public int getResult() {
        return chosen == null ? 1 : 0;
    }

    public String getDirectory() {
        return chosen == null ? null : chosen.getDirectory();
    }

    public String getFile() {
        return chosen == null ? null : chosen.getFile();
    }
}
