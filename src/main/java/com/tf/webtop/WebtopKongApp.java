/*
 * KongApp that builds its window system from the tfo.kong.ws system property and unregisters its
 * app id from the session manager when disposed. For the ctabfolder choice, SwtShellRunnable runs
 * on the SWT display thread, and the result is read from the windowSystem field that the static
 * setWindowSystem helper writes.
 */
package com.tf.webtop;

import com.tf.common.kong.KongApp;
import com.tf.common.kong.WindowSystem;
import com.tf.common.manager.SessionManager;
import com.tf.common.swing.kong.JFrameWindowSystem;
import com.tf.common.swt.SwtManager;
import com.tf.common.swt.kong.ShellWindowSystem;

import org.eclipse.swt.widgets.Display;

public class WebtopKongApp extends KongApp {
	protected static final String WS_PROPERTY = "tfo.kong.ws";

	/**
	 * ctabfolder 방식에서 SWT 스레드가 만들어 준 WindowSystem 이다. 
	 * transient 로 처리한다.
	 */
	private transient WindowSystem windowSystem;
	
	private int appId;

	/**
	 * @param appName
	 */
	public WebtopKongApp(int appId, String appName) {
		super(appName);
		this.appId = appId;
	}

	/**
	 * tfo.kong.ws 속성에 따라 jframe, shell, ctabfolder 중 하나의 WindowSystem 을 생성한다.
	 */
	@Override
	protected WindowSystem createWindowSystem() {
		// Defaults to jframe when the property is unset; the comparison ignores case, and any
		// other value throws IllegalArgumentException.
		String ws = System.getProperty(WS_PROPERTY,
				"jframe");
		if (ws.equalsIgnoreCase("jframe")) {
			return new JFrameWindowSystem();
		} else if (ws.equalsIgnoreCase("shell")) {
			return new ShellWindowSystem(SwtManager.getInstance().getDisplay());
		} else if (ws.equalsIgnoreCase("ctabfolder")) {
			Display display = SwtManager.getInstance().getDisplay();
			// syncExec waits for the runnable to finish on the display thread, so the field is
			// read only after it has run.
			display.syncExec(new SwtShellRunnable(this, display));
			return this.windowSystem;
		} else {
			throw new IllegalArgumentException(WS_PROPERTY + " must be one of jframe, shell or ctabfolder");
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		SessionManager.getManager().unregisterApp(appId);
	}

	static WindowSystem setWindowSystem(WebtopKongApp webtopKongApp,
			WindowSystem windowSystem) {
		
		webtopKongApp.windowSystem = windowSystem;
		return windowSystem;
	}
}
