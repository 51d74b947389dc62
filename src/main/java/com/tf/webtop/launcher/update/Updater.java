package com.tf.webtop.launcher.update;

import com.tf.common.util.PlatformUtil;

import java.io.File;

/**
 * State of the launcher's updater: an update in progress leaves the marker
 * ${tfo.home}/.update/.active until it is reset or cleared.
 */
public class Updater {

    /** The platform name that update requests carry. */
    public static final String PLATFORM = PlatformUtil.isWindows() ? "windows"
            : PlatformUtil.isMac() ? "macos" : "linux";

    private Updater() {
    }

    private static File marker() {
        return new File(new File(System.getProperty("tfo.home", "."), ".update"), ".active");
    }

    public static boolean isActive() {
        return marker().exists();
    }

    /** Ends the update in progress, so the next check starts again. */
    public static void reset(Object owner) {
        marker().delete();
    }

    /** Ends the update in progress after a failure. */
    public static void clear(Object owner) {
        reset(owner);
    }
}
