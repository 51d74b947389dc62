/*
 * SWT listener that makes the TrayManager's menu visible when a MenuDetect event arrives, which is
 * SWT's context-menu request; other event types are ignored.
 */
package com.tf.webtop.toolbar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TrayClickListener implements Listener {
	TrayClickListener(TrayManager trayManager) {
		this.trayManager = trayManager;
	}

	public void handleEvent(Event event) {
		System.out.println(Thread.currentThread());
		if (event.type == SWT.MenuDetect)
			TrayManager.getMenu(trayManager).setVisible(true);
	}

	final TrayManager trayManager;
}
