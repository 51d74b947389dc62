/*
 * On any action event, runs the update the shared update manager holds, first checking for one if
 * none is known yet.
 */
package com.tf.webtop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateActionListener implements ActionListener {
	final ApplicationHost owner;

	UpdateActionListener(ApplicationHost owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		UpdateManager.getInstance().runUpdate();
	}
}
