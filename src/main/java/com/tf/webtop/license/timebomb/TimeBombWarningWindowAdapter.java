/*
 * Listens on the expiry warning dialog's window and disposes of that dialog when the user asks to
 * close it, so closing the window dismisses the warning.
 */
package com.tf.webtop.license.timebomb;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the expiry warning dismisses it.
 */
class TimeBombWarningWindowAdapter extends WindowAdapter {

    private final TimeBombWarningDialog dialog;

    TimeBombWarningWindowAdapter(TimeBombWarningDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }
}
