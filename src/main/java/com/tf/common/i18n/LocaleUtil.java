package com.tf.common.i18n;

import java.util.Locale;

/**
 * Holds the UI locale (the language of menus and dialogs) and the application locale (the
 * language of documents) that the main class resolves at start.
 */
public class LocaleUtil {

    private static Locale uiLocale;

    private static Locale appLocale;

    private LocaleUtil() {
    }

    /** The UI locale, or the JVM default before one is set. */
    public static Locale getLocale() {
        // The default is read on each call, so a later Locale.setDefault shows here until a UI
        // locale is set.
        return uiLocale != null ? uiLocale : Locale.getDefault();
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static void setUiLocale(Locale locale) {
        uiLocale = locale;
    }

    public static void setAppLocale(Locale locale) {
        appLocale = locale;
    }

    /** Parses "ll", "ll_CC" or "ll_CC_variant"; null stays null. */
    public static Locale toLocale(String text) {
        if (text == null) {
            return null;
        }
        // The limit of 3 keeps further underscores in the variant: "en_US_a_b" gives the variant
        // "a_b". Surrounding spaces are trimmed.
        String[] parts = text.trim().split("_", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
