package com.tf.io.custom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file of a custom file system, known by URL, that file dialogs can show.
 */
public abstract class FileObject extends File {

    private static final long serialVersionUID = 1L;

    /** The file's URL. */
    protected String urlString;

    protected FileObject(String url) {
        // File normalizes its path, for example "//" becomes "/", so the URL is kept unchanged in
        // urlString.
        super(url);
        this.urlString = url;
    }

    protected FileObject(FileObject parent, String name) {
        super(parent, name);
        this.urlString = parent.urlString + (parent.urlString.endsWith("/") ? "" : "/") + name;
    }

    /** Reads what the file holds. */
    public abstract InputStream getInputStream() throws IOException;

    /** Finds out whether the file exists, once. */
    protected abstract void init() throws IOException;
}
