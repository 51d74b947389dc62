/*
 * Runnable, started on its own thread by MacAppListener, that shows preferences through the
 * PrefsManager singleton.
 */
package com.tf.webtop;

import com.tf.webtop.toolbar.PrefsManager;

class PreferencesTask implements Runnable {
    
    final MacAppListener owner;
    
    PreferencesTask(MacAppListener owner) {
        this.owner = owner;
    }
    
    public void run() {
        PrefsManager.getInstance().show();
    }
    
}
