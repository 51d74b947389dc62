/*
 * Keeps one shared time bomb resource bundle; each setLocale call replaces it, and getString reads
 * from it.
 */
package com.tf.webtop.license;

import com.tf.common.util.ResourceBundleLoader;

import java.util.Locale;

public class TimeBombResources {

	private static TimeBombResources instance = new TimeBombResources();
	
	private static ResourceBundleLoader bundle;
	
	public static void setLocale(Locale locale) {
		instance.loadBundle(locale);
	}

	public static String getString(String key) {
		if (bundle != null)
			return bundle.getString(key);
		else
			return null;
	}
	
	void loadBundle(Locale locale) {
		try {
			// A failed load is printed and keeps the previous bundle. getString returns null only
			// until a load succeeds.
			bundle  = ResourceBundleLoader.load("com.tf.webtop.resources.TimeBombResource", locale, this.getClass().getClassLoader());
		} catch (Throwable t) {
		    t.printStackTrace();   
		}		
	}		
}
