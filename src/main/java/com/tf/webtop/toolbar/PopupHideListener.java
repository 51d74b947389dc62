/*
 * When the tray popup is about to hide, it also hides the shared hidden dialog and pushes it
 * behind other windows; cancel and show events are ignored.
 */
package com.tf.webtop.toolbar;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupHideListener implements PopupMenuListener {

	PopupHideListener(JdicTray tray) {
		this.tray = tray;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		JdicTray.getDialog().setVisible(false);
		JdicTray.getDialog().toBack();
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	final JdicTray tray;
}
