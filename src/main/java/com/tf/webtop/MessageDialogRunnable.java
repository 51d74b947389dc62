package com.tf.webtop;

import javax.swing.JOptionPane;

/**
 * Shows a warning dialog on the event thread; 2 is the JOptionPane.WARNING_MESSAGE value.
 */
class MessageDialogRunnable implements Runnable {
    final WebtopApplicationManager manager;
    
    final String message;
    
    MessageDialogRunnable(WebtopApplicationManager manager, String s) {
        this.manager = manager;
        message = s;     
    }
    
    public void run() {
        JOptionPane.showMessageDialog(null, message, ResourceManager.getString("FrameTitleKey"), 2);
    }
}
