/*
 * Switches the Swing look and feel to the one named by the clicked component and repaints every
 * open window. Application windows are refreshed first, then each window owned by any frame, and
 * finally the given frame.
 */
package com.tf.webtop;

import com.tf.common.api.ApplicationApi;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.manager.SessionManager;
import com.tf.common.swing.TFUIManager;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

class LookAndFeelChangeListener implements ActionListener {

final JFrame frame;
LookAndFeelChangeListener(JFrame frame){
  this.frame = frame;
}
public void actionPerformed(ActionEvent ae) {
  // The source must be a JComponent whose laf client property holds the look-and-feel class name.
  // Setting it before the reset lets the reset pick up the new default.
  System.setProperty("swing.defaultlaf", (String) ((JComponent) ae.getSource()).getClientProperty(
      "laf"));
  
  // update UIManager
  TFUIManager.resetLookAndFeel();
  
  // Reinitialises only after the reset, so the new look and feel is in place before components are
  // updated.
  TFUIManager.initialize();

  SessionManager session = SessionManager.getManager();
  for(int idx = 0; idx < session.getApplicationSize(); idx++) {
    ApplicationApi application = session.getApplication(idx);
    
    // Update the components for all kong elements.
    if(application instanceof Kong) {
      Kong kong = (Kong) application;
      KongWindow window = kong.getKongWindow();
      
      // The focused window is updated from its root.
      Component target = null;
      if(window.isFocusedWindow()){
        target = SwingUtilities.getRoot(window.getRootPane());
      }else
        target = window.getRootPane();
      
      SwingUtilities.updateComponentTreeUI(target);
    }
  }

  // update new sub windows
  Frame[] frames = Frame.getFrames();
  // Covers windows owned by frames, such as dialogs, which the application loop above does not
  // reach.
  for (int i = 0; i < frames.length; i++) {
    Window ownedWindows[] = frames[i].getOwnedWindows();
    for (int a = 0; a < ownedWindows.length; a++) {
      // Make sure the subwindow is updated

      SwingUtilities.updateComponentTreeUI(ownedWindows[a]);
    }
  }

  // at last, update the frame.
  SwingUtilities.updateComponentTreeUI(frame);
}
  
}
