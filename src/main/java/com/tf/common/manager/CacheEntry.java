package com.tf.common.manager;

/**
 * What the package cache knows of a local package file. States: 0 current, 1 size mismatch or
 * download under way, 2 checksum mismatch.
 */
public class CacheEntry {

    private final PackageVersion version;

    private final long checksum;

    /**
     * The only field that can change after construction. A changed state reaches cache.properties
     * only when the entry is passed to PackageCache.putEntry again.
     */
    private int state;

    private final long size;

    private final long date;

    public CacheEntry(PackageVersion version, long checksum, int state, long size, long date) {
        this.version = version;
        this.checksum = checksum;
        this.state = state;
        this.size = size;
        this.date = date;
    }

    public PackageVersion getVersion() {
        return version;
    }

    long getChecksum() {
        return checksum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getSize() {
        return size;
    }

    public long getDate() {
        return date;
    }
}
