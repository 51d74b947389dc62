/*
 * Supplies localized strings and images for the webtop layer. A static initializer picks a
 * platform suffix from os.name and copies the WebtopResource bundle into a Properties table that
 * getString reads, while the dialog bundle is loaded on first request. loadImage caches by the
 * requested name and loads through resolveResourceName. That method prefers locale-plus-platform
 * variants of a classpath resource, then locale-only ones, shortening the locale one segment at a
 * time, and finally the platform-only or plain name.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.ImageUtil;
import com.tf.common.util.ResourceBundleLoader;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

public class ResourceManager {
	static String platformSuffix = null;

	/** Singleton instance */
	static ResourceManager instance;

	/** Cached image table: filename, image */
	Hashtable imageCache = new Hashtable();
	private static Properties strings = new Properties();
	private static ResourceBundleLoader dialogResources = null;

	static {

		String osName = System.getProperty("os.name").toLowerCase(Locale.US);

		if (osName.indexOf("windows") > -1) {
			platformSuffix = "_win";
		} else if (osName.indexOf("mac os") > -1) {
			platformSuffix = "_mac";
		} else if (osName.indexOf("linux") > -1) {
			platformSuffix = "_linux";
		} else if (osName.indexOf("solaris") > -1) {
			platformSuffix = "_solaris";
		} else if (osName.indexOf("savaje") > -1) {
			platformSuffix = "_savaje";
		}

		loadStrings();
	}

	/**
	 * Prevents instantiation
	 */
	private ResourceManager() {
	}

	private static void loadStrings() {
		try {
			ClassLoader loader = ResourceManager.class.getClassLoader();
			ResourceBundleLoader bundle = ResourceBundleLoader.getBundle(
					"com.tf.webtop.resources.WebtopResource", LocaleUtil
							.getLocale(), loader);

			Enumeration enumeration = bundle.keys();
			while (enumeration.hasMoreElements()) {
				String key = (String) enumeration.nextElement();
				strings.put(key, bundle.getString(key));
			}

		} catch (Exception e) {
			if (DebugLog.enabled) {
				e.printStackTrace();
			}
			// After a failed load the table is dropped, so getString returns null for every key
			// rather than throwing.
			strings = null;
		}

	}

	void loadDialogResources() {
		dialogResources = ResourceBundleLoader.getBundle(
				"com.tf.webtop.resources.WebtopDialogResource", LocaleUtil
						.getLocale(), getClass().getClassLoader());
	}

	public ResourceBundleLoader getDialogResources() {
		if (dialogResources == null) {
			loadDialogResources();
		}

		return dialogResources;
	}

	/**
	 * Returns the singleton instance.
	 * 
	 * @return the singleton
	 */
	public static ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	/**
	 * loads image resource from the given filename
	 * 
	 * @param filename
	 *            the name of the image file
	 * @return loaded image
	 */
	public Image loadImage(String filename) {
		if (filename == null)
			return null;

		// The cache is keyed by the name as passed in, not the resolved name, so a repeat request
		// skips resolution; failed loads are not cached and are tried again on each call.
		Image img = (Image) imageCache.get(filename);

		if (img != null) {
			return img;
		}

		if (img == null) {
			img = ImageUtil.loadImage(this, resolveResourceName(filename));
		}

		if (img != null) {
			imageCache.put(filename, img);
		} else {
			if (DebugLog.enabled) {
				DebugLog.log("RM", "loadImage:" + filename + ":fail");
			}
		}
		return img;
	}

	public static String getString(String key) {
		String result = null;
		// Returns null when the table failed to load, when key is null, or when the key is absent.
		if (strings != null && key != null) {
			try {
				result = (String) strings.get(key);
			} catch (MissingResourceException mre) {
				if (DebugLog.enabled) {
					DebugLog.log("RM", "[W]getString:" + key + ":" + mre);
				}
				result = "???";
			}
		}
		return result;
	}

	/**
	 * resolves the local resource name by plafform and locale
	 * 
	 * @param name
	 *            the base resource name
	 */
	public String resolveResourceName(String name) {
		String result = null;
		String locale = Locale.getDefault().toString();

		int index = name.lastIndexOf(".");
		String body = name.substring(0, index);
		String ext = name.substring(index);

		String postfix = null;

		// Example with locale ko_KR on Windows for a/b.gif: tries a/b_ko_KR_win.gif,
		// a/b_ko_KR.gif, a/b_ko_win.gif, a/b_ko.gif, then leaves the loop once no underscore is
		// left in the locale.
		while (true) {
			// search locale resource with platform
			postfix = body + "_" + locale + platformSuffix + ext;

			if (getClass().getResource("/" + postfix) != null) {
				result = postfix;
				break;
			}

			// search locale resource without platform
			postfix = body + "_" + locale + ext;

			if (getClass().getResource("/" + postfix) != null) {
				result = postfix;
				break;
			}

			int i = locale.lastIndexOf("_");
			if (i < 0)
				break;

			locale = locale.substring(0, i);
		}

		// not found
		if (result == null) {
			// search original resource
			postfix = body + platformSuffix + ext;

			// Fallback is the platform-only variant such as a/b_win.gif, else the name unchanged;
			// lookups add a leading slash, so names are relative to the classpath root.
			if (getClass().getResource("/" + postfix) != null) {
				return postfix;
			}

			return name;
		}

		return result;
	}
}
