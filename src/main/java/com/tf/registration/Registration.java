package com.tf.registration;

/**
 * An activation: the serial key that the activation server gave for this copy.
 */
public class Registration {

    private final String serialKey;

    /**
     * The key is kept as given; nothing here checks its form.
     */
    public Registration(String serialKey) {
        this.serialKey = serialKey;
    }

    public String getSerialKey() {
        return serialKey;
    }
}
