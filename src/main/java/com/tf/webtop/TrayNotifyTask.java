/*
 * Runnable that, after a delay, shows a tray balloon titled with the frame title and wired to an
 * update action listener. In notice mode the balloon appears only when UpdateManager reports an
 * update; in alert mode it appears whenever the alert text resolves. Any exception, including an
 * interrupt, is swallowed and printed only when debug logging is on.
 */
package com.tf.webtop;

import com.tf.common.control.notifier.NotifierFactory;
import com.tf.common.control.notifier.TrayNotifier;
import com.tf.common.debug.DebugLog;

/**
 * <ul>
 * <li/> 지정된 시간 후에 트레이아이콘에 메시지를 표시한다.<br/>
 * </ul>
 */
class TrayNotifyTask implements Runnable, ApplicationHost {
    
    final long delayMillis;
    final boolean alertMode;
    
    TrayNotifyTask(long delayMillis, boolean alertMode) {
        this.delayMillis = delayMillis;
        this.alertMode = alertMode;
    }
    
    public void run() {
        
        try {
            Thread.sleep(delayMillis);
            TrayNotifier handler = NotifierFactory.createNotifier();
            
            // Configure title and listener
            String title = ResourceManager.getString("FrameTitleKey");
            handler.setTitle(title);
            // The task itself is passed to the listener as its ApplicationHost.
            handler.setListener(new UpdateActionListener(this));
            
            if (!alertMode) {
                // Configure message for update notice
                boolean available = UpdateManager.getInstance().isUpdateAvailable();
                if (available) {
                    String message = ResourceManager.getString("Tray_Update_Balloon");
                    handler.setMessage(message);
                    handler.show();
                }
            } else {
                // Configure message for update alert
                String message = ResourceManager.getString("Tray_Alert_Balloon");
                // A null alert string skips the balloon.
                if (message != null) {
                    handler.setMessage(message);
                    handler.show();
                }
            }
            
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
    }
    
}
