package com.tf.common.manager;

/**
 * Keys of the licence store.
 */
public class PropertyKeys {

    /** The CD key the user registered. */
    public static final String LICENSE_KEY = "cdkey";

    /** The key that activation sends: the registered CD key. */
    public static final String SERIAL_KEY = LICENSE_KEY;

    private PropertyKeys() {
    }
}
