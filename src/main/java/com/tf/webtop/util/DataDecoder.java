package com.tf.webtop.util;

/**
 * Decoder of the values named in tfo_data_list. Those values are hidden by the product and this
 * build carries no decoder for them: every call fails, and the main class logs the failure.
 */
public class DataDecoder {

    private DataDecoder() {
    }

    public static String decode(String value) {
        // Fails for every value, null included.
        throw new UnsupportedOperationException("hidden data is not decoded by this build");
    }
}
