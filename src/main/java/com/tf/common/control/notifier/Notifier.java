package com.tf.common.control.notifier;

/**
 * Something that shows the program's notices to the user.
 */
public interface Notifier {
}
