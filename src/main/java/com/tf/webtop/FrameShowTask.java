/*
 * Runnable that makes the given JFrame visible when it is run.
 */
package com.tf.webtop;

import javax.swing.JFrame;

class FrameShowTask implements Runnable {
    final JFrame frame;
    FrameShowTask(JFrame frame) {
        this.frame = frame;
    }
    public void run() {
        frame.setVisible(true);
    }
}
