/*
 * Tray menu action labelled from the Tray_Exit resource. When triggered it asks the application to
 * exit, and only if exitApp returns true does it remove this tray's icon from the JDIC system
 * tray.
 */
package com.tf.webtop.toolbar;

import com.tf.common.swing.IconLoader;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.ThinkfreeOffice;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExitAction extends AbstractAction {
	public ExitAction(JdicTray tray) {
		this.tray = tray;
		putValue(NAME, ResourceManager.getString("Tray_Exit"));
		putValue(SMALL_ICON, IconLoader.getIcon("com/tf/webtop/images/icon_exit.png",
				getClass()));
	}

	public void actionPerformed(ActionEvent e) {
		if (ThinkfreeOffice.exitApp())
			JdicTray.getSystemTray(tray).removeTrayIcon(
					JdicTray.getTrayIcon(tray));
	}

	final JdicTray tray;
}
