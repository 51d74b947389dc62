/*
 * Swing tray action that starts a new document: the constructor maps a numeric command to a label,
 * an icon and a command string, and actionPerformed passes that string with "Edit" to the owner's
 * launch method.
 */
package com.tf.webtop.toolbar;

import com.tf.common.swing.IconLoader;
import com.tf.webtop.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class LaunchAction2 extends AbstractAction {
	final JFrameTray owner;
	String name;
	Icon icon;
	String command;
	
	public LaunchAction2(JFrameTray owner, int command) {
		super();
		this.owner = owner;
		// 1 is Calc, 2 Write and 3 Show, matching the numbers TrayManager gives its
		// CommandSelectionListener; any other value leaves name, icon and command null.
		switch (command) {
		case 1:
			this.name = ResourceManager.getString("Tray_Calc");
			this.icon = IconLoader.getIcon("com/tf/webtop/images/icon_calc.png", getClass());
			this.command = "Calc";
			break;
		case 2:
			this.name = ResourceManager.getString("Tray_Write");
			this.icon = IconLoader.getIcon("com/tf/webtop/images/icon_write.png", getClass());
			this.command = "Write";
			break;
		case 3:
			this.name = ResourceManager.getString("Tray_Show");
			this.icon = IconLoader.getIcon("com/tf/webtop/images/icon_show.png", getClass());
			this.command = "Show";
			break;
		}
		this.putValue(NAME, this.name);
		this.putValue(AbstractAction.SMALL_ICON, this.icon);
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.launch(command, "Edit");
	}
}
