package com.tf.common.help;

/**
 * The licence state that help and about pages show.
 */
public class HelpManager {

    private static boolean activated;

    private static boolean registered;

    /**
     * Protected only so that HelpState can extend it; the state is static and shared.
     */
    protected HelpManager() {
    }

    public static void setActivated(boolean value) {
        activated = value;
    }

    public static void setRegistered(boolean value) {
        registered = value;
    }
}
