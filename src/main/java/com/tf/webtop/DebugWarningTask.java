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
    Notification obj = NotificationFactory.createNotification();
    obj.setTitle(ResourceManager.getString("FrameTitleKey"));
    obj.setMessage(ResourceManager.getString("WarningDebuggModeShort"));
    obj.addActionListener(new DebugWarningDialogListener(this));
    obj.show();
  }
    
}
