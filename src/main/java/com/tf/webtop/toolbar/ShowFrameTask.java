/*
 * Makes the JFrameTray window visible and then packs it to fit its contents.
 */
package com.tf.webtop.toolbar;

class ShowFrameTask implements Runnable {
	ShowFrameTask(JFrameTray tray) {
		this.tray = tray;
	}

	public void run() {
		JFrameTray.getFrame(tray).setVisible(true);
		JFrameTray.getFrame(tray).pack();
	}

	final JFrameTray tray;
}
