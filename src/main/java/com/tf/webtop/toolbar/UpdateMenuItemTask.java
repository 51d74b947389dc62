/*
 * Sets a login menu item's text and image. It is run via syncExec on the SWT display thread,
 * because SWT widgets may only be changed on that thread.
 */
package com.tf.webtop.toolbar;

import com.tf.common.swt.SwtImages;

class UpdateMenuItemTask implements Runnable {
	UpdateMenuItemTask(LoginMenuItemListener listener, String text, String imagePath) {
		this.listener = listener;
		this.text = text;
		this.imagePath = imagePath;
	}

	public void run() {
		listener.menuItem.setText(text);
		listener.menuItem.setImage(SwtImages.getImage(imagePath, getClass()));
	}

	final LoginMenuItemListener listener;
	final String text;
	final String imagePath;
}
