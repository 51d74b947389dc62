/*
 * Loads an image from a path onto the TrayManager's display and sets it on the tray item. It then
 * disposes the image it replaced, because SWT images hold native resources that are not freed
 * automatically.
 */
package com.tf.webtop.toolbar;

import com.tf.common.swt.SwtImages;

import org.eclipse.swt.graphics.Image;

class SetImageTask implements Runnable {
	SetImageTask(TrayManager trayManager, String imagePath) {
		this.trayManager = trayManager;
		this.imagePath = imagePath;
	}

	public void run() {
		Image image = SwtImages.createImage(TrayManager.getDisplay(trayManager), imagePath, TrayManager.class);
		Image old = TrayManager.getTrayItem(trayManager).getImage();
		TrayManager.getTrayItem(trayManager).setImage(image);
		if (old != null) {
			old.dispose();
		}
	}

	final TrayManager trayManager;
	final String imagePath;
}
