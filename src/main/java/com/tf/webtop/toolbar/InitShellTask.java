/*
 * Fetches the system tray from the TrayManager's display and creates a zero-sized shell on that
 * same display. Both are stored back into the manager through its static setters.
 */
package com.tf.webtop.toolbar;

import org.eclipse.swt.widgets.Shell;

class InitShellTask implements Runnable {
	InitShellTask(TrayManager trayManager) {
		this.trayManager = trayManager;
	}

	public void run() {
		TrayManager.setTray(trayManager, TrayManager.getDisplay(trayManager).getSystemTray());

		TrayManager.setShell(trayManager, new Shell(TrayManager.getDisplay(trayManager), 0));
		TrayManager.getShell(trayManager).setSize(0, 0);
	}

	final TrayManager trayManager;
}
