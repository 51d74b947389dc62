package com.tf.common.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * Splits at every occurrence of the separator, taken literally; empty parts in the middle are
     * kept and a trailing separator ends the last part: "a||b|" gives a, "", b.
     */
    public static String[] split(String text, String separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int at;
        // The separator must not be empty, because start would then never advance. Null text or a
        // null separator throws NullPointerException.
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, at));
            start = at + separator.length();
        }
        // Empty text gives no parts, and "|a" gives "", "a".
        if (start < text.length()) {
            parts.add(text.substring(start));
        }
        return parts.toArray(new String[parts.size()]);
    }
}
