package com.tf.common.help;

/**
 * Whether the applications may save documents, as the licence check decided.
 */
public class SaveAsState {

    /**
     * True until the licence check says otherwise, so saving is allowed by default.
     */
    private static boolean enabled = true;

    private SaveAsState() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
