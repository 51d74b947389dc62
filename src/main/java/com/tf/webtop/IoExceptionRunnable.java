/*
 * Shows the localized I/O-error warning dialog, titled with the frame-title string, with no parent
 * component.
 */
package com.tf.webtop;

import javax.swing.JOptionPane;

class IoExceptionRunnable implements Runnable {
    public void run() {
        JOptionPane.showMessageDialog(null,
            ResourceManager.getString("WAMIoException"), 
            ResourceManager.getString("FrameTitleKey"), 
            JOptionPane.WARNING_MESSAGE);
    }
}
