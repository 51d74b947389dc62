package com.tf.registration.wizard;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing not to accept the EULA keeps the user from going on.
 */
class DeclineItemListener implements ItemListener {

    private final EulaPage page;

    DeclineItemListener(EulaPage page) {
        this.page = page;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Acts only on SELECTED, turning the first action off again.
            page.getActions()[0].setEnabled(false);
            page.updateButtons();
        }
    }
}
