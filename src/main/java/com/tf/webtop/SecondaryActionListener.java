package com.tf.webtop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the secondary menu action to MacMenuBridge.waitMain.
 */
class SecondaryActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        MacMenuBridge.waitMain();
    }
}
