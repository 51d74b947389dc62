package com.tf.common.manager;

/**
 * A package file at a registry revision. Revisions are shared strings, so one revision is one
 * object whichever way it was read.
 */
public class PackageVersion {

    private final String name;

    private final String revision;

    PackageVersion(String name, String revision) {
        this.name = name;
        this.revision = revision == null ? null : revision.intern();
    }

    String getName() {
        return name;
    }

    public Object getRevision() {
        return revision;
    }

    /** Whether both name the same file at the same revision. */
    public boolean matches(PackageVersion other) {
        // The name must not be null, or this throws NullPointerException. A null revision matches
        // only another null revision.
        return other != null && name.equals(other.name)
                && (revision == null ? other.revision == null : revision.equals(other.revision));
    }
}
