/*
 * Builds a notification carrying the short debug-mode warning, and its action opens the full
 * warning dialog through DebugWarningDialogListener.
 */
package com.tf.webtop;

import com.tf.common.control.notifier.Notification;
import com.tf.common.control.notifier.NotificationFactory;

/** Shows the debug mode warning notification. */
class DebugWarningTask implements Runnable {
  
  final WebtopStartupChecker checker;
  DebugWarningTask(WebtopStartupChecker checker){
    this.checker = checker;
  }
  public void run() {
    Notification notification = NotificationFactory.createNotification();
    notification.setTitle(ResourceManager.getString("FrameTitleKey"));
    notification.setMessage(ResourceManager.getString("WarningDebuggModeShort"));
    // The listener gets this task so the dialog is tied to this notification.
    notification.addActionListener(new DebugWarningDialogListener(this));
    notification.show();
  }
    
}
