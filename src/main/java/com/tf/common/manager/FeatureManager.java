/*
 * Reports whether a named feature is switched on, from system properties alone.
 */
package com.tf.common.manager;

/**
 * Features that a build may switch off: -Dtfo.feature.NAME=false.
 */
public class FeatureManager {

    private static final FeatureManager instance = new FeatureManager();

    private FeatureManager() {
    }

    public static FeatureManager getInstance() {
        return instance;
    }

    public boolean isEnabled(String feature) {
        // An unset property means on; any set value other than true, in any letter case, switches
        // the feature off.
        return Boolean.parseBoolean(System.getProperty("tfo.feature." + feature, "true"));
    }
}
