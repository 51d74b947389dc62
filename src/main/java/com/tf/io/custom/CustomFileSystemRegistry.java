package com.tf.io.custom;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The custom file systems, by protocol. initialize() registers those that -Dtfo.custom.filesystems
 * lists as "protocol=root URL", comma separated.
 */
public class CustomFileSystemRegistry {

    /**
     * Insertion order is kept, so walking the map lists file systems in registration order.
     */
    private static final Map<String, CustomFileSystemInfo> infos = Collections
            .synchronizedMap(new LinkedHashMap<String, CustomFileSystemInfo>());

    private CustomFileSystemRegistry() {
    }

    public static void initialize() {
        String list = System.getProperty("tfo.custom.filesystems", "");
        // An unset property gives one empty entry; entries without "=", or with nothing before it,
        // are skipped.
        for (String entry : list.split(",")) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                register(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
            }
        }
    }

    /** Registers the protocol's file system with its root URL, unless it is registered. */
    public static void register(String protocol, String root) {
        // Check and put share one lock, so the first registration of a protocol wins and later
        // roots are ignored.
        synchronized (infos) {
            if (!infos.containsKey(protocol)) {
                infos.put(protocol, new CustomFileSystemInfo(protocol, root));
            }
        }
    }

    /** The registered file systems; lock the map while walking it. */
    public static Map<String, CustomFileSystemInfo> getFileSystemInfos() {
        // This is the live map, not a copy.
        return infos;
    }
}
