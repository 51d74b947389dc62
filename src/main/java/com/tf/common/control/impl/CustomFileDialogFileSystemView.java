package com.tf.common.control.impl;

import javax.swing.filechooser.FileSystemView;

/**
 * A file dialog view of a file system other than the local disk.
 */
public abstract class CustomFileDialogFileSystemView extends FileSystemView {
}
