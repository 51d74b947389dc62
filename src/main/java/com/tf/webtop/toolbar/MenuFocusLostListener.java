/*
 * Hides a JdicTray popup menu as soon as the hidden dialog it is attached to loses window focus,
 * such as when the user clicks elsewhere.
 */
package com.tf.webtop.toolbar;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JPopupMenu;

class MenuFocusLostListener implements WindowFocusListener {

	MenuFocusLostListener(JdicTray tray, JPopupMenu menu) {
		this.tray = tray;
		this.menu = menu;
	}

	public void windowGainedFocus(WindowEvent e) {
	}

	public void windowLostFocus(WindowEvent e) {
		menu.setVisible(false);
	}

	final JdicTray tray;
	final JPopupMenu menu;
}
