package com.tf.common.i18n;

import java.util.Locale;

/**
 * Locale queries for the font and text subsystems.
 */
public class LocaleManager {

    private LocaleManager() {
    }

    /**
     * The UI locale, falling back to the JVM default when none is set.
     */
    public static Locale getUiLocale() {
        return LocaleUtil.getLocale();
    }
}
