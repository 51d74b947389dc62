package com.tf.common.manager;

/**
 * One application of the registry: its main class and the document types it takes.
 */
public class AppInfo {

    private final String id;

    /**
     * Null when the registry lists no app.ID.class.
     */
    private final String className;

    /**
     * Empty when no doctypes are listed.
     */
    private final String docTypes;

    AppInfo(String id, String className, String docTypes) {
        this.id = id;
        this.className = className;
        this.docTypes = docTypes;
    }

    String getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Same value as getClassName().
     */
    public String getMainClass() {
        return className;
    }

    /** The extensions it opens, comma separated, lower case. */
    public String getDocTypes() {
        return docTypes;
    }
}
