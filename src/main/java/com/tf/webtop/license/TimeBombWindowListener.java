/*
 * Disposes the expiry warning dialog it was built with when the user closes that dialog's window,
 * so the window's close button dismisses the warning.
 */
package com.tf.webtop.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the expiry warning dismisses it.
 */
class TimeBombWindowListener extends WindowAdapter {

    private final TimeBombWarningDialog dialog;

    TimeBombWindowListener(TimeBombWarningDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }
}
