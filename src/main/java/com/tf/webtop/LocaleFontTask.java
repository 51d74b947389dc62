/*
 * Loads fonts for each distinct locale among the default, UI and English locales when the timer
 * fires; the set drops duplicates, so equal locales load only once.
 */
package com.tf.webtop;

import com.tf.common.font.FontLoader;
import com.tf.common.i18n.LocaleManager;

import java.util.HashSet;
import java.util.Locale;
import java.util.TimerTask;

class LocaleFontTask extends TimerTask {

	@Override
	public void run() {
		HashSet<Locale> localeSet = new HashSet<Locale>(8);
		// put some locale in.
		localeSet.add(Locale.getDefault());
		localeSet.add(LocaleManager.getUiLocale());
		localeSet.add(Locale.ENGLISH);
		
		// dummy loop for loading font
		for (Locale locale : localeSet) {
			FontLoader.load(locale);
		}
	}

}
