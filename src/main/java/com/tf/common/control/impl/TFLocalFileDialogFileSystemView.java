/*
 * Abstract local file system view that sends folder creation, roots, home and default folder, and
 * root checks to the platform view taken when it is built. Other methods keep FileSystemView's own
 * behavior.
 */
package com.tf.common.control.impl;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * The local disk as the file dialogs show it: the platform's view.
 */
public abstract class TFLocalFileDialogFileSystemView extends FileSystemView {

    private final FileSystemView platform = FileSystemView.getFileSystemView();

    public File createNewFolder(File containingDir) throws IOException {
        return platform.createNewFolder(containingDir);
    }

    public File[] getRoots() {
        return platform.getRoots();
    }

    public File getHomeDirectory() {
        return platform.getHomeDirectory();
    }

    public File getDefaultDirectory() {
        return platform.getDefaultDirectory();
    }

    public boolean isRoot(File f) {
        return platform.isRoot(f);
    }
}
