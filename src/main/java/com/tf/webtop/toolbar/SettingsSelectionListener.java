/*
 * Bridges an SWT settings menu item to Swing. Selection queues a SettingsInvokeTask with
 * invokeLater, so the dialog is opened on the Swing event thread.
 */
package com.tf.webtop.toolbar;

import javax.swing.SwingUtilities;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SettingsSelectionListener implements SelectionListener {
	SettingsSelectionListener(TrayManager trayManager) {
		this.trayManager = trayManager;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		SwingUtilities.invokeLater(new SettingsInvokeTask(this));
	}

	final TrayManager trayManager;
}
