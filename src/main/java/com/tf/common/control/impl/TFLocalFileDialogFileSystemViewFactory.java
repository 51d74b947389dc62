package com.tf.common.control.impl;

/**
 * Makes the local view of the file dialogs.
 */
public class TFLocalFileDialogFileSystemViewFactory {

    private TFLocalFileDialogFileSystemViewFactory() {
    }

    public static TFLocalFileDialogFileSystemView createView() {
        // An empty subclass, since the type is abstract but needs nothing more.
        return new TFLocalFileDialogFileSystemView() {
        };
    }
}
