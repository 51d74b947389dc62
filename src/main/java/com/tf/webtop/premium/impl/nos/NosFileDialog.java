package com.tf.webtop.premium.impl.nos;

import com.tf.common.control.impl.CustomFileDialogFileSystemView;
import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.webtop.premium.abs.filedialog.PremiumFileDialog;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * The remote tab of the premium file dialog: it stays inside the storage's folder.
 */
class NosFileDialog extends PremiumFileDialog implements IDirectoryDialog {

    private static final long serialVersionUID = 1L;

    NosFileDialog(Component parent, FileSystemView view, String title, int mode) {
        super(parent, view, title, mode);
    }

    /** A folder under one of the view's roots; null asks for the default folder. */
    protected boolean isAllowedDirectory(File directory) {
        FileSystemView view = getFileSystemView();
        // A null folder, or a view that is not the custom one, sets no limit.
        if (directory == null || !(view instanceof CustomFileDialogFileSystemView)) {
            return true;
        }
        for (File root : view.getRoots()) {
            // Paths are compared element by element, so "/a/store2" is not inside "/a/store".
            if (root != null && directory.getAbsoluteFile().toPath().startsWith(root.getAbsoluteFile().toPath())) {
                return true;
            }
        }
        return false;
    }
}
