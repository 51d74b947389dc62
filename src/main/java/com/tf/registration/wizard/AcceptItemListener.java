package com.tf.registration.wizard;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing to accept the EULA lets the user go on.
 */
class AcceptItemListener implements ItemListener {

    private final EulaPage page;

    AcceptItemListener(EulaPage page) {
        this.page = page;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Acts only on SELECTED; the decline listener disables the action again.
            page.getActions()[0].setEnabled(true);
            page.updateButtons();
        }
    }
}
