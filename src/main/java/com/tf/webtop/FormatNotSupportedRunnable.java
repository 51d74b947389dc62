/*
 * Event-queue task that reports an unsupported file format through the manager's showError, then
 * exits the application if the session manager says it should exit.
 */
package com.tf.webtop;

import com.tf.common.manager.SessionManager;

class FormatNotSupportedRunnable implements Runnable {
    final WebtopApplicationManager manager;
    
    FormatNotSupportedRunnable(WebtopApplicationManager manager) {
        this.manager = manager;
        
    }
    
    public void run() {
        manager.showError(ResourceManager.getString("WAMFileFormatNotSupport"));
        if (SessionManager.getManager().shouldExit()) {
            ThinkfreeOffice.exitApp();
        }
    }
}
