package com.tf.webtop;

import com.tf.common.api.ApplicationApi;
import com.tf.common.kong.Kong;
import com.tf.common.util.PlatformUtil;

import java.awt.Frame;

class WindowShowTask implements Runnable {
  final WebtopWindowShower shower;
  ApplicationApi application;
  WindowShowTask(WebtopWindowShower shower,ApplicationApi application){
    this.shower = shower;
    this.application = application;
  }
  
  public void run() {
    // The application must be a Kong, or this cast throws.
    Kong kong = (Kong) application;

    // if it's mac os, don't change location of window.
    boolean isMacOs = PlatformUtil.isMac();

    if (!isMacOs)
      WebtopWindowShower.placeWindowOf(shower,application);

    // window settings. full screen...
    String temp = WindowStateManager.getInstance().getValue(application.getType());
    boolean fullWindow = false;
    if (temp == null) {
      fullWindow = WindowStateManager.getInstance().isFullWindowForApp(application.getType());
    } else {
      fullWindow = Boolean.valueOf(temp).booleanValue();
    }

    // if full screen
    if (fullWindow) {
      kong.setFullMode(fullWindow);
    }
    // if not full screen
    else {
      kong.getKongWindow().setVisible(true);

      // check the window is maximized
      boolean isMaximized = WindowStateManager.getInstance().isMaximized(application.getType());

      // Maximizing happens after the window is shown, and only in non-full mode.
      if (isMaximized) {
        kong.getKongWindow().setExtendedState(Frame.MAXIMIZED_BOTH);
      }

      // bring to front
      kong.getKongWindow().toFront();
    }
  }
  
}
