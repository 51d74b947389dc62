package com.tf.webtop.util;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Marks the start and the end of a launch. The native launcher waits while the .launcher.lock
 * file in the user data folder exists; the end of a launch removes it.
 */
public class LaunchMarker {

    private static final Map<String, Long> started = new HashMap<String, Long>();

    protected LaunchMarker() {
    }

    public static synchronized void begin(String name) {
        started.put(name, Long.valueOf(System.currentTimeMillis()));
    }

    public static synchronized void end(String name) {
        // Removing the name means only the first end is timed. An end without a begin logs
        // nothing.
        Long begin = started.remove(name);
        if (DebugLog.enabled && begin != null) {
            DebugLog.log("LaunchMarker", name + " launched in " + (System.currentTimeMillis() - begin.longValue()) + " ms");
        }
        // Every end deletes the lock, whatever the name, so the first one to end releases the
        // launcher. A missing file is no error.
        new File(SystemEnv.getCurrent().getUserDataDir(), ".launcher.lock").delete();
    }
}
