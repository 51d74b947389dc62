/*
 * Tray menu action that launches one application chosen by id: 1 is Calc, 2 is Write and 3 is
 * Show, each with its own resource label and icon. Triggering it calls the tray's launch with that
 * command and the option Edit.
 */
package com.tf.webtop.toolbar;

import com.tf.common.swing.IconLoader;
import com.tf.webtop.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class LaunchAction extends AbstractAction {
	public LaunchAction(JdicTray tray, int id) {
		this.tray = tray;

		// Any other id matches no case and leaves label, icon and command null.
		switch (id) {
		case 1:
			label = ResourceManager.getString("Tray_Calc");
			icon = IconLoader.getIcon("com/tf/webtop/images/icon_calc.png",
					getClass());
			command = "Calc";
			break;
		case 2:
			label = ResourceManager.getString("Tray_Write");
			icon = IconLoader.getIcon("com/tf/webtop/images/icon_write.png",
					getClass());
			command = "Write";
			break;
		case 3:
			label = ResourceManager.getString("Tray_Show");
			icon = IconLoader.getIcon("com/tf/webtop/images/icon_show.png",
					getClass());
			command = "Show";
			break;
		}

		putValue(NAME, label);
		putValue(SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		tray.launch(command, "Edit");
	}

	String label;
	Icon icon;
	String command;
	final JdicTray tray;
}
