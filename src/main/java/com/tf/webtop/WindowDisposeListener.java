/*
 * Hides and then disposes the given frame when an action fires.
 */
package com.tf.webtop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class WindowDisposeListener implements ActionListener {
  
  final JFrame frame;
  WindowDisposeListener(JFrame frame){
    this.frame = frame;
  }
  
  public void actionPerformed(ActionEvent ae) {
    // set hidden and dispose
    frame.setVisible(false);
    frame.dispose();
  }
  
}
