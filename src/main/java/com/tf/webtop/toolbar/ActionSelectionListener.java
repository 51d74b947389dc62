/*
 * Bridges an SWT menu selection to a Swing Action. On selection it queues an ActionInvokeTask with
 * SwingUtilities.invokeLater, so the action runs on the Swing event thread instead of the SWT
 * thread.
 */
package com.tf.webtop.toolbar;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ActionSelectionListener implements SelectionListener {
	public ActionSelectionListener(TrayManager trayManager, Action action) {
		this.trayManager = trayManager;
		this.action = action;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		SwingUtilities.invokeLater(new ActionInvokeTask(this));
	}

	Action action;
	final TrayManager trayManager;
}
