package com.tf.common.control.impl;

import com.tf.webtop.WebtopSupport;
import com.tf.webtop.premium.abs.filedialog.PremiumFileDialogFactory;

import java.awt.Component;

/**
 * Makes the file dialogs of the applications; while the premium module runs, its dialog with the
 * local and the remote tab.
 */
public class FileDialogFactory {

    private FileDialogFactory() {
    }

    /**
     * @param mode 0 open, 1 save, 2 folder
     * @param type the kind of document, for the filters the caller sets
     */
    public static IFileDialog createFileDialog(Component parent, String title, int mode, int type) {
        // While the premium module runs, its factory makes the dialog. The document type reaches
        // only that dialog, not the local one.
        if (WebtopSupport.getInstance().getPremium() != null) {
            return new PremiumFileDialogFactory().createFileDialog(parent, title, mode, type, false);
        }
        // A plain chooser on the platform's view.
        return new LocalSwingFileDialog(parent, title, mode);
    }
}
