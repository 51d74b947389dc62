/*
 * Stand-in for the install4j update API (com.install4j.api.update), which no registry serves:
 * one update of an update descriptor.
 */
package com.install4j.api.update;

import java.net.URL;

public class UpdateDescriptorEntry {

    private final String newVersion;

    private final URL url;

    private final String comment;

    UpdateDescriptorEntry(String newVersion, URL url, String comment) {
        this.newVersion = newVersion;
        this.url = url;
        this.comment = comment;
    }

    /**
     * Package-private here; public in install4j.
     */
    String getNewVersion() {
        return newVersion;
    }

    public URL getURL() {
        return url;
    }

    public String getComment() {
        return comment;
    }
}
