package com.tf.registration;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.ResourceBundleLoader;

/** Resource loader for com.tf.registration package. */
public class RegistrationResources {

	private static ResourceBundleLoader resources;

	private static ResourceBundleLoader getResources() {
		// Loaded lazily with the locale current at the first call. Later locale changes are not
		// picked up, and the check is not synchronized.
		if (resources == null) {
			resources = ResourceBundleLoader.getBundle(
					"com/tf/registration/resources/RegistrationResource",
					LocaleUtil.getLocale(),
					RegistrationResources.class.getClassLoader());
		}

		return resources;
	}

	/** Returns the corresponding localized string of the key. */
	public static String getString(String key) {
		return getResources().getString(key);
	}

}
