/*
 * Wraps a JFileChooser in the IFileDialog calls. The mode picks the open or save dialog type or
 * folder-only selection. Filters and a start file are set before showing, and setVisible(true)
 * blocks until the user answers. After that, the result and the chosen file's folder and name are
 * read.
 */
package com.tf.common.control.impl;

import java.awt.Component;
import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * A file dialog on a Swing chooser. Modes: 0 open, 1 save, 2 folder.
 */
public class SwingFileDialog extends JFileChooser implements IFileDialog {

    private static final long serialVersionUID = 1L;

    private final Component parent;

    private final int mode;

    /**
     * Stays 1 until a shown dialog is approved, so reading the result before showing reports no
     * approval.
     */
    private int result = 1;

    public SwingFileDialog(Component parent, FileSystemView view, String title, int mode) {
        super(view == null ? FileSystemView.getFileSystemView() : view);
        this.parent = parent;
        this.mode = mode;
        setDialogTitle(title);
        setDialogType(mode == 1 ? SAVE_DIALOG : OPEN_DIALOG);
        if (mode == 2) {
            setFileSelectionMode(DIRECTORIES_ONLY);
        }
    }

    /** The text of the key in the file dialogs' bundle, or the key. */
    public static String getLocalizedString(String key) {
        try {
            return ResourceBundle.getBundle("com.tf.common.control.impl.FileDialogResource").getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public int getMode() {
        return mode;
    }

    public void setDirectory(String directory) {
        setCurrentDirectory(new File(directory));
    }

    public void setFileFilters(String[][] filters, int selected) {
        resetChoosableFileFilters();
        FileNameExtensionFilter chosen = null;
        // The selected index counts every entry, skipped ones too: with {{"All", null}, {"Word",
        // "doc, docx"}} and 1, the Word filter with extensions doc and docx is chosen.
        for (int i = 0; i < filters.length; i++) {
            if (filters[i][1] == null) {
                continue;
            }
            FileNameExtensionFilter f = new FileNameExtensionFilter(filters[i][0], filters[i][1].split("[,;\\s]+"));
            addChoosableFileFilter(f);
            if (i == selected) {
                chosen = f;
            }
        }
        if (chosen != null) {
            setFileFilter(chosen);
        }
    }

    public void setFile(String name) {
        // The name is resolved against the current folder, so call setDirectory first.
        setSelectedFile(new File(getCurrentDirectory(), name));
    }

    /** Showing the chooser runs it as a modal dialog over the parent. */
    public void setVisible(boolean visible) {
        // A chooser placed inside another container, as in a tab, is only shown or hidden there
        // rather than opening its own dialog.
        if (visible && getParent() == null) {
            result = showDialog(parent, null) == APPROVE_OPTION ? 0 : 1;
        } else {
            super.setVisible(visible);
        }
    }

    public int getResult() {
        return result;
    }

    public String getDirectory() {
        File f = getSelectedFile();
        // For /home/u/a.doc on a slash-separated system this gives /home/u/, and a file with no
        // parent gives null.
        return f == null || f.getParent() == null ? null : f.getParent() + File.separator;
    }

    public String getFile() {
        File f = getSelectedFile();
        return f == null ? null : f.getName();
    }
}
