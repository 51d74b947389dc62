/*
 * Creates an SWT shell the size of the whole screen, fills it with a tab folder, and gives the
 * owner a SwtWindowSystem built on that display and folder. SWT requires this to run on the thread
 * that owns the display.
 */
package com.tf.webtop;

import com.tf.common.awt.ScreenUtil;
import com.tf.common.swt.kong.SwtWindowSystem;

import java.awt.Rectangle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class SwtShellRunnable implements Runnable {
	final Display display;
	final WebtopKongApp owner;
	
	SwtShellRunnable(WebtopKongApp owner, Display display) {
		this.owner = owner;
		this.display = display;
	}

	public void run() {
		final Shell shell = new Shell(display);
		shell.setText(owner.getName());
		shell.setLayout(new FillLayout());

		final CTabFolder folder = new CTabFolder(shell, SWT.NONE);
		folder.setLayout(new FillLayout());
		
		Rectangle whole = ScreenUtil.getScreenBounds();
		shell.setBounds(whole.x, whole.y, whole.width, whole.height);
		// Lays out the shell now so the folder takes the shell's full size before any windows are
		// added to it.
		shell.layout(true); // layout folder
		
		WebtopKongApp.setWindowSystem(owner, new SwtWindowSystem(display, folder));
	}
}
