package com.tf.common.control.impl;

/**
 * A dialog that chooses a folder.
 */
public interface IDirectoryDialog {
}
