/*
 * Bridges an SWT tray menu selection to Swing. Selection queues a TrayMenuInvokeTask with
 * invokeLater, so the exit request runs on the Swing event thread.
 */
package com.tf.webtop.toolbar;

import javax.swing.SwingUtilities;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class TrayMenuSelectionListener implements SelectionListener {
	TrayMenuSelectionListener(TrayManager trayManager) {
		this.trayManager = trayManager;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		SwingUtilities.invokeLater(new TrayMenuInvokeTask(this));
	}

	final TrayManager trayManager;
}
