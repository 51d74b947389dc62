/*
 * Swing tray action with a localized exit label and exit icon; firing it calls
 * ThinkfreeOffice.exitApp, and the stored owner is never read.
 */
package com.tf.webtop.toolbar;

import com.tf.common.swing.IconLoader;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExitAction2 extends AbstractAction {
	final JFrameTray owner;
	public ExitAction2(JFrameTray owner) {
		super();
		this.owner = owner;
		this.putValue(NAME, ResourceManager.getString("Tray_Exit"));
		this.putValue(AbstractAction.SMALL_ICON, IconLoader.getIcon("com/tf/webtop/images/icon_exit.png", getClass()));
	}
	
	public void actionPerformed(ActionEvent e) {
		// exitApp's result is ignored.
		ThinkfreeOffice.exitApp();
	}
}
