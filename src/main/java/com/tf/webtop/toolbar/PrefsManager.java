/*
 * Holds one shared PreferencesDialog, created on the first show and reused afterwards.
 */
package com.tf.webtop.toolbar;

import com.tf.webtop.pref.PreferencesDialog;

public class PrefsManager {
	protected static PrefsManager instance = null;
	static {
		if (instance == null)
			instance = new PrefsManager();
	}

	public static PrefsManager getInstance() {
		return instance;
	}

	protected PreferencesDialog prefs;

	public void showPrefs(boolean exitWhenIdle) {
		// This sets a static flag on PreferencesDialog, so it affects every later display, not
		// only this one.
		PreferencesDialog.exitWhenIdle = exitWhenIdle;
		show();
	}

	public void show() {
		if (prefs == null)
			prefs = new PreferencesDialog();
		prefs.display();
	}

	public boolean isShowing() {
		// False until show has been called at least once.
		if (prefs == null)
			return false;
		return prefs.isVisible();
	}
}
