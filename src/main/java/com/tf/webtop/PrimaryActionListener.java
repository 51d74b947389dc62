package com.tf.webtop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the primary menu action to MacMenuBridge.quit.
 */
class PrimaryActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        MacMenuBridge.quit();
    }
}
