package com.tf.common.control.notifier;

import java.awt.event.ActionListener;

/**
 * A tray notice with one click listener.
 */
public class TrayNotifier extends Notification implements Notifier {

    /**
     * Only forwards to addActionListener; nothing here removes a listener that was set before.
     */
    public void setListener(ActionListener listener) {
        addActionListener(listener);
    }
}
