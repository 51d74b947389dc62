/*
 * Shows the full debug-mode warning dialog when the debug notification's action fires.
 */
package com.tf.webtop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** 디버깅 경고창을 띄운다. */
class DebugWarningDialogListener implements ActionListener {
  final DebugWarningTask task;
  
  DebugWarningDialogListener(DebugWarningTask task){
    this.task = task;
  }
  public void actionPerformed(ActionEvent ae) {
    // A null parent centres the dialog on screen, and the call blocks until it is dismissed.
    JOptionPane.showMessageDialog(null, ResourceManager.getString("WarningDebuggMode"),
      ResourceManager.getString("FrameTitleKey"),
      JOptionPane.WARNING_MESSAGE);
  }
}
