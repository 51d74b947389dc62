package com.tf.webtop.pref;

import com.tf.webtop.UpdateManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An inner class to handle installer. It gets the UpdateManager instance and
 * invokes managing-methods on it based on action events.
 */
class SettingsActionListener implements ActionListener {
	
	/**
	 * A UpgradePage instance.
	 */
	final UpgradePage page;
	/**
	 * Constructor accepting a UpgradePage.
	 * @param page A UpgradePage instance
	 */
	SettingsActionListener(UpgradePage page) {
        this.page = page;
    }
    public void actionPerformed(ActionEvent e) {

        // Any failure while checking or running the update clears the updater instead of
        // propagating to the event thread.
        UpdateManager updateManager = UpdateManager.getInstance();

        try {

            if (updateManager.isUpdateAvailable()) {
                updateManager.runUpdate();
            } else {
                UpdateManager.resetUpdater();
            }
        } catch (Exception ex) {
            UpdateManager.clearUpdater();
        }
    }
}
