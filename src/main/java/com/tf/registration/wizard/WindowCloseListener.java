package com.tf.registration.wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the wizard's window cancels the page on screen.
 */
class WindowCloseListener extends WindowAdapter {

    private final WizardPage page;

    /**
     * One listener serves one page.
     */
    WindowCloseListener(WizardPage page) {
        this.page = page;
    }

    public void windowClosing(WindowEvent e) {
        page.onCancel();
    }
}
