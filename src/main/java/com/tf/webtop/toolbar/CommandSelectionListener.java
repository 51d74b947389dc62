/*
 * Ties an SWT menu item to a command id. Selecting the item hands a CommandInvokeTask to
 * SwingUtilities.invokeLater, so the command executes later on the Swing event thread.
 */
package com.tf.webtop.toolbar;

import javax.swing.SwingUtilities;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class CommandSelectionListener implements SelectionListener {
	public CommandSelectionListener(TrayManager trayManager, int commandId) {
		this.trayManager = trayManager;
		this.commandId = commandId;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		SwingUtilities.invokeLater(new CommandInvokeTask(this));
	}

	/**
	 * Static accessor that lets CommandInvokeTask read the private id.
	 */
	static int getCommandId(CommandSelectionListener listener) {
		return listener.commandId;
	}

	private int commandId;
	final TrayManager trayManager;
}
