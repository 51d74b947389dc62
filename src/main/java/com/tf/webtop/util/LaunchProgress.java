package com.tf.webtop.util;

/**
 * The launch markers of the application jobs: the same as {@link LaunchMarker}.
 */
public class LaunchProgress extends LaunchMarker {

    /**
     * No instances: everything is reached through LaunchMarker's static methods.
     */
    private LaunchProgress() {
    }
}
