/*
 * Registers one listener with the macOS application object and enables its Preferences menu, only
 * on the first call. Modern runtimes get a MacReopenListener and older ones a MacAppListener.
 */
package com.tf.webtop;

import com.apple.eawt.Application;
import com.tf.common.manager.ManagerBase;

public class MacApplication {

	private static boolean initialized;
	public static boolean enabled;

	static {
		initialized = false;
	}

	public static void initMacApplication(String[] args) {
		if (!initialized) {
			MacAppListener theListener = null;

			if (ManagerBase.isModernRuntime()) {
				theListener = new MacReopenListener();
			} else {
				theListener = new MacAppListener();
			}

			Application.getApplication().addApplicationListener(theListener);
			Application.getApplication().setEnabledPreferencesMenu(true);
			initialized = true;
		}
	}

}
