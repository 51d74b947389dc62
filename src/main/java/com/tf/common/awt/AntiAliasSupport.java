package com.tf.common.awt;

/**
 * Text anti-aliasing of the Swing parts, kept in the awt.useSystemAAFontSettings and
 * swing.aatext properties that Swing reads.
 */
public class AntiAliasSupport {

    /**
     * Only what setAntiAliasing last set: false until then, whatever the properties held at start.
     */
    private static boolean antiAliasing;

    private AntiAliasSupport() {
    }

    public static void setAntiAliasing(boolean on) {
        antiAliasing = on;
        // Both properties are set together, so they never disagree.
        System.setProperty("awt.useSystemAAFontSettings", on ? "on" : "off");
        System.setProperty("swing.aatext", String.valueOf(on));
    }

    static boolean isAntiAliasing() {
        return antiAliasing;
    }
}
