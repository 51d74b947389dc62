package com.tf.common.font;

/**
 * Settings of the font list cache.
 */
public class FontListCache {

    private FontListCache() {
    }

    /**
     * Milliseconds after start before the font list is validated (-Dtfo.fontlist.validation.delay,
     * 30000 by default); a negative value turns validation off.
     */
    public static long getValidationDelay() {
        // A missing or non-numeric property gives 30000; a value of 5000 delays validation by five
        // seconds.
        return Long.getLong("tfo.fontlist.validation.delay", 30000L).longValue();
    }
}
