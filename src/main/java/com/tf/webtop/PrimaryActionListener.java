package com.tf.webtop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the primary (About) menu action to MacMenuBridge.about.
 */
class PrimaryActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        MacMenuBridge.about();
    }
}
