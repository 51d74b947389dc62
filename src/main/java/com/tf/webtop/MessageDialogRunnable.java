/*
 * Carries a message to the event thread so showMessage can display it when called from other
 * threads; the dialog uses the frame-title string and has no parent.
 */
package com.tf.webtop;

import javax.swing.JOptionPane;

/**
 * Shows a warning dialog on the event thread.
 */
class MessageDialogRunnable implements Runnable {
    final WebtopApplicationManager manager;
    
    final String message;
    
    MessageDialogRunnable(WebtopApplicationManager manager, String message) {
        this.manager = manager;
        this.message = message;     
    }
    
    public void run() {
        JOptionPane.showMessageDialog(null, message, ResourceManager.getString("FrameTitleKey"), JOptionPane.WARNING_MESSAGE);
    }
}
