package com.tf.common.control.impl;

/**
 * A file dialog: shown with setVisible(true), which returns when the user has chosen.
 */
public interface IFileDialog {

    /** Filters as {description, extension} pairs, a null extension left out; the index is selected. */
    void setFileFilters(String[][] filters, int selected);

    /**
     * Only a name; the Swing dialogs place it in the current folder.
     */
    void setFile(String name);

    /**
     * Showing blocks until the user answers; read the result and the file afterwards.
     */
    void setVisible(boolean visible);

    /** 0 when the user approved, else 1. */
    int getResult();

    /** The chosen file's folder, ending with a separator, or null. */
    String getDirectory();

    /** The chosen file's name, or null. */
    String getFile();
}
