package com.tf.common.font;

import java.awt.GraphicsEnvironment;
import java.util.Locale;

/**
 * Loads the system's font families with their names for a locale, so later font lists come
 * from the cache.
 */
public class FontLoader {

    private FontLoader() {
    }

    public static void load(Locale locale) {
        // The returned names are discarded; the call is made so that later lists come from the
        // cache.
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(locale);
    }
}
