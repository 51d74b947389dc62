/*
 * Tray menu action labelled from Tray_Settings with a config icon; triggering it opens the
 * preferences dialog through the shared PrefsManager.
 */
package com.tf.webtop.toolbar;

import com.tf.common.swing.IconLoader;
import com.tf.webtop.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SettingsAction extends AbstractAction {
	public SettingsAction(JdicTray tray) {
		this.tray = tray;
		putValue(NAME, ResourceManager.getString("Tray_Settings"));
		putValue(SMALL_ICON, IconLoader.getIcon("com/tf/webtop/images/icon_config.png",
				getClass()));
	}

	public void actionPerformed(ActionEvent e) {
		PrefsManager.getInstance().show();
	}

	final JdicTray tray;
}
