/*
 * Creates a window from a WindowSystem, attaches a Kong and has the session manager initialise it.
 * ApplicationInvokeUnit queues it on the event thread for the ctabfolder window style.
 */
package com.tf.webtop;

import com.tf.common.kong.Kong;
import com.tf.common.kong.WindowSystem;
import com.tf.common.manager.SessionManager;

class WindowSystemCreateTask implements Runnable {
  final WindowSystem windowSystem;
  final Kong kong;
  final ApplicationInvokeUnit unit;
  
  WindowSystemCreateTask(ApplicationInvokeUnit unit,WindowSystem windowSystem,Kong kong){
    this.unit=unit;
    this.windowSystem = windowSystem;
    this.kong = kong;
  }
  
  public void run() {
    // The Kong is attached before initialisation so initializeKong sees its window.
    windowSystem.createWindow().setKong(kong);
    SessionManager.getManager().initializeKong(kong);
  }
  
}
