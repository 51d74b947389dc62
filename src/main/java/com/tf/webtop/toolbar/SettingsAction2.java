/*
 * Swing tray action with the localized settings label and config icon; firing it calls show() on
 * the PrefsManager singleton, and the stored owner is never read.
 */
package com.tf.webtop.toolbar;

import com.tf.common.swing.IconLoader;
import com.tf.webtop.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SettingsAction2 extends AbstractAction {
	final JFrameTray owner;
	public SettingsAction2(JFrameTray owner) {
		super();
		this.owner = owner;
		this.putValue(NAME, ResourceManager.getString("Tray_Settings"));
		this.putValue(AbstractAction.SMALL_ICON, IconLoader.getIcon("com/tf/webtop/images/icon_config.png", getClass()));
	}

	public void actionPerformed(ActionEvent e) {
		PrefsManager.getInstance().show();
	}
}
