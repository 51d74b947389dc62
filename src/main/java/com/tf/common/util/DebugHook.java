package com.tf.common.util;

/**
 * Values of the tfo.debug.hook property.
 */
public class DebugHook {

    /** -Dtfo.debug.hook=enabled (in any case) installs the AWT event hook. */
    public static final String ENABLED = "enabled";

    /**
     * This class holds only constants, and the private constructor keeps it from being
     * instantiated.
     */
    private DebugHook() {
    }
}
