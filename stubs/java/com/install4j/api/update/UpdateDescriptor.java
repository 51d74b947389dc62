/*
 * Stand-in for the install4j update API (com.install4j.api.update), which no registry serves:
 * the entries of an update descriptor. An entry is a possible update when its version is newer
 * than the installed one, given by -Dtfo.version; with no installed version none is.
 */
package com.install4j.api.update;

import java.util.List;

public class UpdateDescriptor {

    private final List<UpdateDescriptorEntry> entries;

    UpdateDescriptor(List<UpdateDescriptorEntry> entries) {
        this.entries = entries;
    }

    /** The newest entry above the installed version, or null. */
    public UpdateDescriptorEntry getPossibleUpdateEntry() {
        // The installed version comes from -Dtfo.version, whereas install4j takes it from the
        // installed application.
        String installed = System.getProperty("tfo.version");
        if (installed == null) {
            return null;
        }
        UpdateDescriptorEntry best = null;
        for (UpdateDescriptorEntry e : entries) {
            if (compare(e.getNewVersion(), installed) > 0
                    && (best == null || compare(e.getNewVersion(), best.getNewVersion()) > 0)) {
                best = e;
            }
        }
        return best;
    }

    /** Compares dotted versions number by number: 3.10 is above 3.9. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0;
            long q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
