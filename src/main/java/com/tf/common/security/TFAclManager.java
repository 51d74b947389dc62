package com.tf.common.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Access levels of features per user: an acl string is "feature:level,feature:level", and a
 * version number limits the entries to one application.
 */
public class TFAclManager {

    /** user -> (version -> (feature -> level)); version 0 covers every application */
    private static final Map<String, Map<Integer, Map<String, Integer>>> acls = new HashMap<String, Map<Integer, Map<String, Integer>>>();

    private TFAclManager() {
    }

    public static void addAcl(String user, String acl) {
        addAcl(user, 0, acl);
    }

    /** Entries without a valid level are skipped. */
    public static synchronized void addAcl(String user, int version, String acl) {
        Map<Integer, Map<String, Integer>> byVersion = acls.computeIfAbsent(user, k -> new HashMap<Integer, Map<String, Integer>>());
        Map<String, Integer> features = byVersion.computeIfAbsent(version, k -> new HashMap<String, Integer>());
        for (String entry : acl.split(",")) {
            // The last colon splits, so "a:b:2" gives feature "a:b" at level 2; no colon, or
            // nothing before it, skips the entry.
            int colon = entry.lastIndexOf(':');
            if (colon <= 0) {
                continue;
            }
            try {
                // A repeated feature keeps its last level; a level that is not an integer skips
                // the entry.
                features.put(entry.substring(0, colon).trim(), Integer.valueOf(entry.substring(colon + 1).trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
    }
}
