package com.tf.common.control.notifier;

/**
 * A tray that notices point at.
 */
public interface NotificationTarget {
}
