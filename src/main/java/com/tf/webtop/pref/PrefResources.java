package com.tf.webtop.pref;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.ResourceBundleLoader;

/**
 * This class loads language resource bundle in order to convert resource ID to
 * actual text.
 */
class PrefResources {

    /**
     * A ResourceBundleLoader instance. To convert resource ID to String.
     */
    private static ResourceBundleLoader bundle;

    // load resource bundle
    static {
        // Any failure while loading, even an Error, is printed and leaves bundle null, which makes
        // getString return null for every id.
        try {
            bundle = ResourceBundleLoader.load("com.tf.webtop.resources.displayedLocales",
                    LocaleUtil.getLocale(),
                    PrefResources.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
       
    /**
     * Gets string value associated with the specified resource ID.
     * @param resourceId ID of strings in the resource bundle.
     * @return String value of the specified resource ID.
     */
    public static String getString(String resourceId) {
        // Returns null both when the bundle failed to load and when the id is missing or the
        // lookup throws.
        if (bundle != null) {
            String ret = null;
            try {
                ret = bundle.getString(resourceId);
            } catch (Exception e) {
            }
            return ret;
        } else {
            return null;
        }
    }
}
