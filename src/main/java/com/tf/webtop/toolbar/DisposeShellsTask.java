/*
 * Disposes first the tray item and then the tray of a TrayManager, skipping any that is already
 * disposed, so running the task twice does no harm.
 */
package com.tf.webtop.toolbar;

class DisposeShellsTask implements Runnable {
	DisposeShellsTask(TrayManager trayManager) {
		this.trayManager = trayManager;
	}

	public void run() {
		if(!TrayManager.getTrayItem(trayManager).isDisposed())
			TrayManager.getTrayItem(trayManager).dispose();

		if(!TrayManager.getTray(trayManager).isDisposed())
			TrayManager.getTray(trayManager).dispose();
	}

	final TrayManager trayManager;
}
