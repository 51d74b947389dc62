package com.tf.common.oem;

/**
 * Hooks a partner build may answer; an unanswered hook gives null, and the caller goes on.
 */
public class OemExtensions {

    private OemExtensions() {
    }

    /**
     * The hook is the option's key and the argument its qualifier.
     */
    public static Object invoke(String hook, String argument) {
        return OemOptions.get(hook, argument);
    }
}
