package com.tf.common.help;

/**
 * Help pages are available when -Dtfo.help.url names where they lie.
 */
public class HelpSupport {

    private HelpSupport() {
    }

    public static boolean isAvailable() {
        return System.getProperty("tfo.help.url") != null;
    }
}
