/*
 * Asks the application to exit, and refreshes the TrayManager only when exitApp returns true.
 */
package com.tf.webtop.toolbar;

import com.tf.webtop.ThinkfreeOffice;

class TrayMenuInvokeTask implements Runnable {
	TrayMenuInvokeTask(TrayMenuSelectionListener listener) {
		this.listener = listener;
	}

	public void run() {
		if (ThinkfreeOffice.exitApp())
			listener.trayManager.refresh();
	}

	final TrayMenuSelectionListener listener;
}
