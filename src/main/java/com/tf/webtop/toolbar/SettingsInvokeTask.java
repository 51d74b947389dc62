/*
 * Opens the preferences dialog; SettingsSelectionListener queues it onto the Swing event thread.
 */
package com.tf.webtop.toolbar;

class SettingsInvokeTask implements Runnable {
	SettingsInvokeTask(SettingsSelectionListener listener) {
		this.listener = listener;
	}

	public void run() {
		PrefsManager.getInstance().show();
	}

	final SettingsSelectionListener listener;
}
