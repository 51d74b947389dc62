/*
 * Checks that Scrambler.unscramble restores exactly what scramble stored and rejects text that was
 * never scrambled.
 */
package com.tf.webtop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ScramblerTest {

    @Test
    public void scrambledTextComesBackWhole() {
        // Mixes letters, digits, a dash, an equals sign and escaped characters beyond ASCII.
        String key = "AB12-\uD55C\uAE00-xyz=";
        String stored = Scrambler.scramble(key);
        assertNotEquals(key, stored);
        assertEquals(key, Scrambler.unscramble(stored));
    }

    @Test(expected = IllegalArgumentException.class)
    public void plainTextIsNotAScrambledValue() {
        Scrambler.unscramble("not scrambled!");
    }
}
