/*
 * Stand-in for the maker's serial-key library (com.tf.serial), which is not available: decodes
 * a key into a Serial that is never valid, so every key is refused.
 */
package com.tf.serial;

public class SerialDecoder {

    private SerialDecoder() {
    }

    public static Serial decode(String key) {
        return new Serial();
    }

    public static Serial decodeAlternate(String key) {
        return new Serial();
    }
}
