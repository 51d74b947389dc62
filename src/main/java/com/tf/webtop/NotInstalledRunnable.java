/*
 * Shows the localized not-installed-package warning dialog with no parent; showNotInstalled queues
 * it on the event thread.
 */
package com.tf.webtop;

import javax.swing.JOptionPane;

class NotInstalledRunnable implements Runnable {
    public void run() {
        JOptionPane.showMessageDialog(null,
            ResourceManager.getString("WAMNotInstalledPackageException"), 
            ResourceManager.getString("FrameTitleKey"), 
            JOptionPane.WARNING_MESSAGE);
    }
}
