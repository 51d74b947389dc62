package com.tf.common.awt;

/**
 * The anti-aliasing setting as the settings dialog shows and changes it.
 */
public class AntialiasSetting {

    private AntialiasSetting() {
    }

    /**
     * The value last set through this class or AntiAliasSupport, not read back from the system
     * properties.
     */
    public static boolean isEnabled() {
        return AntiAliasSupport.isAntiAliasing();
    }

    public static void setEnabled(boolean enabled) {
        AntiAliasSupport.setAntiAliasing(enabled);
    }
}
