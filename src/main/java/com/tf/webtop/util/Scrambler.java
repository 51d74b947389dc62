package com.tf.webtop.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The licence store's reversible encoding of its values: the UTF-8 bytes, each XORed with a
 * running key, in Base64.
 */
public class Scrambler {

    private static final byte[] KEY = "tfo-license-store".getBytes(StandardCharsets.US_ASCII);

    private Scrambler() {
    }

    public static String scramble(String text) {
        // A null text throws NullPointerException.
        return Base64.getEncoder().encodeToString(mix(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * @throws IllegalArgumentException when the text is not a scrambled value
     */
    public static String unscramble(String text) {
        return new String(mix(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static byte[] mix(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // XOR undoes itself, so mix reverses mix. The position term changes each byte: i = 9
            // gives 279, whose low byte is 23.
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length] ^ (i * 31));
        }
        return out;
    }
}
