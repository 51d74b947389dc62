/*
 * Shows the tray popup at an already adjusted point relative to the hidden dialog's content pane,
 * then raises the dialog to the front.
 */
package com.tf.webtop.toolbar;

import java.awt.Point;

class ShowPopupTask implements Runnable {
	ShowPopupTask(JdicTray tray, Point location) {
		this.tray = tray;
		this.location = location;
	}

	public void run() {
		JdicTray.getPopupMenu(tray).show(
				JdicTray.getDialog().getContentPane(), location.x, location.y );
		JdicTray.getDialog().toFront();
	}

	final JdicTray tray;
	final Point location;
}
