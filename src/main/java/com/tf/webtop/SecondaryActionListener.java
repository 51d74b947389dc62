package com.tf.webtop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the secondary (Quit) menu action to MacMenuBridge.quit.
 */
class SecondaryActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        MacMenuBridge.quit();
    }
}
