/*
 * Runnable that waits for the given delay and then opens an update-notice window carrying the
 * update comment, but only when the pending update is of the jar-files type.
 */
package com.tf.webtop;

import com.tf.common.kong.KongApp;
import com.tf.common.kong.KongWindow;
import com.tf.common.manager.SessionManager;

class DelayedWindowOpener implements Runnable {
    
    final long delayMillis;
    final KongApp kongApp;
    
    DelayedWindowOpener(long delayMillis, KongApp app) {
        this.delayMillis = delayMillis;
        this.kongApp = app;
    }
    
    public void run() {
        try {
            Thread.sleep(delayMillis);
            UpdateManager um = UpdateManager.getInstance();
            // Any other update type ends the task without opening a window.
            if (!um.isType(ComponentKeys.JAR_FILES)) return;
            final KongWindow window = kongApp.getWindowSystem().createWindow();
            UpdateNoticeDialog kong = new UpdateNoticeDialog();
            kong.setReleaseNote(um.getUpdateComment());
            window.setKong(kong);
            // The dialog is attached to the window and initialized by the session manager before
            // the window is made visible.
            SessionManager.getManager().initializeKong(kong);
            window.setVisible(true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
    
}
