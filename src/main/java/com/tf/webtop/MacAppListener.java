/*
 * Handles Mac application events. Reopen is forwarded to ApplicationEventSupport, and opening a
 * file marks MacApplication enabled and opens the file in Edit mode. Preferences are shown on a
 * separate thread, while print, quit and about do nothing.
 */
package com.tf.webtop;

import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.tf.common.event.ApplicationEventSupport;

class MacAppListener implements ApplicationListener {

    public void handlePrintFile(ApplicationEvent event) {
    }

    public void handleReOpenApplication(ApplicationEvent event) {
        ApplicationEventSupport.getInstance().fireReopen();
    }

    public void handleQuit(ApplicationEvent event) {
    }

    public void handleAbout(ApplicationEvent event) {
    }

    public void handleOpenFile(ApplicationEvent event) {
        String filename = event.getFilename();
        if (filename != null) {
            MacApplication.enabled = true;
            CommandExecutor.openFileWithApplication(null, "Edit", filename);
        }
    }

    public void handleOpenApplication(ApplicationEvent event) {
        // Reuses the open-file path, so a launch without a file name does nothing.
        handleOpenFile(event);
    }

    public void handlePreferences(ApplicationEvent event) {
        Runnable task = new PreferencesTask(this);
        (new Thread(task)).start();
    }

}
