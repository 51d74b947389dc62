package com.tf.registration.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs a page's action when its button is pressed, and closes the wizard after one that closes
 * it.
 */
class ActionClickListener implements ActionListener {

    private final WizardPage page;

    private final WizardAction action;

    ActionClickListener(WizardPage page, WizardAction action) {
        this.page = page;
        this.action = action;
    }

    public void actionPerformed(ActionEvent e) {
        // A disabled action does nothing even if its button still fires.
        if (!action.getEnabled()) {
            return;
        }
        action.perform();
        // The window closes only after perform() has returned.
        if (action.closesWindow()) {
            page.hideAndDispose();
        }
    }
}
