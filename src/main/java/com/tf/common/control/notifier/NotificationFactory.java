/*
 * Gives each caller a new tray notice, made by NotifierFactory's static createNotifier.
 */
package com.tf.common.control.notifier;

/**
 * Makes tray notices.
 */
public class NotificationFactory {

    private NotificationFactory() {
    }

    public static Notification createNotification() {
        return NotifierFactory.createNotifier();
    }
}
