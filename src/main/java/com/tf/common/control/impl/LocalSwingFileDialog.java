/*
 * Swing chooser dialog on the local disk. Without a view, the base class uses the platform's
 * default file system view.
 */
package com.tf.common.control.impl;

import java.awt.Component;

/**
 * A file dialog on the local disk.
 */
public class LocalSwingFileDialog extends SwingFileDialog {

    private static final long serialVersionUID = 1L;

    public LocalSwingFileDialog(Component parent, String title, int mode) {
        super(parent, null, title, mode);
    }

    public LocalSwingFileDialog(Component parent, TFLocalFileDialogFileSystemView view, String title, int mode) {
        super(parent, view, title, mode);
    }
}
