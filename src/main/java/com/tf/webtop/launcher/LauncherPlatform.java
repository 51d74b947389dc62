package com.tf.webtop.launcher;

import com.tf.common.util.PlatformUtil;

/**
 * The platforms the launcher runs on.
 */
public class LauncherPlatform {

    private LauncherPlatform() {
    }

    public static boolean isWindows() {
        return PlatformUtil.isWindows();
    }

    /**
     * Not counted by isSupported.
     */
    public static boolean isWindowsUac() {
        return PlatformUtil.isUacPlatform();
    }

    public static boolean isMac() {
        return PlatformUtil.isMac();
    }

    public static boolean isLinux() {
        return PlatformUtil.isLinux();
    }

    /** Whether a native launcher exists for this platform. */
    public static boolean isSupported() {
        return isWindows() || isMac() || isLinux();
    }
}
