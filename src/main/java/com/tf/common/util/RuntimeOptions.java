package com.tf.common.util;

/**
 * Options of the running program, read from system properties.
 */
public class RuntimeOptions {

    private RuntimeOptions() {
    }

    /** The local storage bridge runs unless -Dtfo.storage.enabled=false. */
    public static boolean isStorageEnabled() {
        // The storage bridge runs when the property is unset; any value other than "true" in any
        // case turns it off.
        return Boolean.parseBoolean(System.getProperty("tfo.storage.enabled", "true"));
    }
}
