/*
 * Update button handler: on any action event, asks the shared update manager to run an update only
 * if it is the jar-file kind.
 */
package com.tf.webtop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateInstallListener implements ActionListener {
	final UpdateNoticeDialog dialog;

	UpdateInstallListener(UpdateNoticeDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		UpdateManager.getInstance().updateIfType(ComponentKeys.JAR_FILES);
	}
}
