package com.tf.common.control.impl;

import java.awt.Component;

/**
 * Makes the file dialogs of the applications.
 */
public class FileDialogFactory {

    private FileDialogFactory() {
    }

    /**
     * @param mode 0 open, 1 save, 2 folder
     * @param type the kind of document, for the filters the caller sets
     */
    public static IFileDialog createFileDialog(Component parent, String title, int mode, int type) {
        return new LocalSwingFileDialog(parent, title, mode);
    }
}
