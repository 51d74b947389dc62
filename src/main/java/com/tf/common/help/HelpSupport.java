package com.tf.common.help;

import com.tf.common.manager.FeatureManager;

/**
 * Help is available unless the build switches its viewer off (-Dtfo.feature.HELP_VIEWER=false).
 */
public class HelpSupport {

    private HelpSupport() {
    }

    public static boolean isAvailable() {
        // Not cached here; each call asks FeatureManager.
        return FeatureManager.getInstance().isEnabled("HELP_VIEWER");
    }
}
