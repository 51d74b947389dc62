package com.tf.webtop.launcher;

/**
 * The installed native launchers. One is running when it started this program
 * (-Dtfo.launcher.type=NAME).
 */
public enum LauncherType {
    WINDOWS, MAC, LINUX;

    public boolean isRunning() {
        // Case is ignored, and an unset property means not running.
        return name().equalsIgnoreCase(System.getProperty("tfo.launcher.type"));
    }
}
