/*
 * Keeps one record per package file as flat properties, NAME.revision, NAME.checksum, NAME.state,
 * NAME.size and NAME.date, in one file under the package folder. The file is read once, when the
 * lazily made singleton is built, and written again whole on each putEntry. A separate in-memory
 * set holds the application ids marked ready; it is never saved, so it starts empty each run.
 */
package com.tf.common.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * What is known of the downloaded package files, kept in cache.properties in the package folder,
 * and which applications were found ready in this run.
 */
public class PackageCache {

    private static PackageCache instance;

    private final File file;

    private final Properties entries = new Properties();

    private final Set<String> readyApps = new HashSet<String>();

    private PackageCache() {
        file = new File(SystemEnv.getCurrent().getPackageDirectory(), "cache.properties");
        // A missing or unreadable file leaves the cache empty, so getEntry returns null for every
        // name until something is stored.
        try (InputStream in = new FileInputStream(file)) {
            entries.load(in);
        } catch (IOException e) {
            // no cache yet
        }
    }

    public static synchronized PackageCache getInstance() {
        if (instance == null) {
            instance = new PackageCache();
        }
        return instance;
    }

    /** @return the entry of the package file, or null when it was never stored */
    public synchronized CacheEntry getEntry(String name) {
        String revision = entries.getProperty(name + ".revision");
        // The revision key alone marks whether an entry exists, so the other keys may be absent.
        if (revision == null) {
            return null;
        }
        return new CacheEntry(new PackageVersion(name, revision), number(name + ".checksum"),
                (int) number(name + ".state"), number(name + ".size"), number(name + ".date"));
    }

    private long number(String key) {
        try {
            // Absent or non-numeric values read back as -1, so a partial record yields -1 fields
            // instead of failing.
            return Long.parseLong(entries.getProperty(key, "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Stores the entry and writes the cache file. */
    public synchronized void putEntry(String name, CacheEntry entry) {
        Object revision = entry.getVersion() == null ? null : entry.getVersion().getRevision();
        entries.setProperty(name + ".revision", revision == null ? "" : revision.toString());
        entries.setProperty(name + ".checksum", String.valueOf(entry.getChecksum()));
        entries.setProperty(name + ".state", String.valueOf(entry.getState()));
        entries.setProperty(name + ".size", String.valueOf(entry.getSize()));
        entries.setProperty(name + ".date", String.valueOf(entry.getDate()));
        file.getParentFile().mkdirs();
        // A write failure is only printed, leaving the in-memory entry updated but the file stale.
        try (OutputStream out = new FileOutputStream(file)) {
            entries.store(out, "package cache");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isAppReady(String appId) {
        return readyApps.contains(appId);
    }

    public synchronized void setAppReady(String appId) {
        readyApps.add(appId);
    }
}
