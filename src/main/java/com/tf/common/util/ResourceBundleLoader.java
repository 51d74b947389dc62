package com.tf.common.util;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads a properties bundle by base name ("a.b.Name" or "a/b/Name") for a locale, falling back
 * from language_COUNTRY to language to the default locale and then to the base file, as
 * {@link ResourceBundle} does. load, getBundle and getLoader are the same call.
 */
public class ResourceBundleLoader {

    private final ResourceBundle bundle;

    private ResourceBundleLoader(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * @throws java.util.MissingResourceException when no file of the bundle exists
     */
    public static ResourceBundleLoader load(String baseName, Locale locale, ClassLoader loader) {
        // A null locale takes the default locale, and a null loader the system class loader.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        // getBundle wants dots, so a/b/Name and a.b.Name find the same bundle.
        return new ResourceBundleLoader(ResourceBundle.getBundle(baseName.replace('/', '.'), locale, loader));
    }

    public static ResourceBundleLoader getBundle(String baseName, Locale locale, ClassLoader loader) {
        return load(baseName, locale, loader);
    }

    public static ResourceBundleLoader getLoader(String baseName, Locale locale, ClassLoader loader) {
        return load(baseName, locale, loader);
    }

    /**
     * @throws java.util.MissingResourceException when the key is not in the bundle
     */
    public String getString(String key) {
        return bundle.getString(key);
    }

    public Enumeration keys() {
        // The keys include those of the parent bundles in the fallback chain.
        return bundle.getKeys();
    }
}
