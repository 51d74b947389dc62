package com.tf.io;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Locale;

/**
 * A file given by a path or a URL: a local path or file: URL is a file on disk; an http: or
 * https: URL is a document on a web server (WebDAV).
 */
public class XFile {

    /**
     * The path exactly as given, before any encoding; toString() returns it.
     */
    private final String path;

    private final File file;

    private final URL url;

    private boolean mmioEnabled = true;

    public XFile(String path) {
        this.path = path;
        // Locale.US keeps the scheme test independent of the default locale, which can change how
        // letters lowercase.
        String lower = path.toLowerCase(Locale.US);
        try {
            // A web document gets a URL and a null file; every other method branches on file !=
            // null.
            if (lower.startsWith("http:") || lower.startsWith("https:")) {
                url = new URL(XFUtil.encodeUrl(path));
                file = null;
            } else if (lower.startsWith("file:")) {
                url = null;
                // File(URI) accepts only an absolute, hierarchical file: URI; any other is
                // rejected and reported below.
                file = new File(URI.create(XFUtil.encodeUrl(path)));
            } else {
                url = null;
                file = new File(path);
            }
        } catch (IOException | IllegalArgumentException e) {
            // A malformed URL and a rejected file: URI both surface as IllegalArgumentException
            // carrying the path.
            throw new IllegalArgumentException("not a file path or URL: " + path, e);
        }
    }

    /** Whether this is a document on a web server. */
    boolean isRemote() {
        return url != null;
    }

    File getFile() {
        return file;
    }

    URL getUrl() {
        return url;
    }

    /** Whether reads may map the file into memory. */
    public void setMmioEnabled(boolean enabled) {
        mmioEnabled = enabled;
    }

    boolean isMmioEnabled() {
        return mmioEnabled;
    }

    /**
     * HEAD fetches headers only; each call opens a new connection.
     */
    private HttpURLConnection head() throws IOException {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("HEAD");
        return c;
    }

    public boolean exists() {
        if (file != null) {
            return file.exists();
        }
        try {
            int code = head().getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isDirectory() {
        // For a web document, only a trailing "/" marks a folder; no request is made.
        return file != null ? file.isDirectory() : url.getPath().endsWith("/");
    }

    /** @return the size, or 0 when it is not known */
    public long length() {
        if (file != null) {
            return file.length();
        }
        try {
            // getContentLengthLong() gives -1 when the size is not known, which is clamped to 0.
            return Math.max(0, head().getContentLengthLong());
        } catch (IOException e) {
            return 0;
        }
    }

    /** Local files must be writable; the web server decides for its documents. */
    public boolean canWrite() {
        if (file != null) {
            // A missing local file counts as writable when its folder is; making the path absolute
            // first gives a bare name a parent.
            return file.exists() ? file.canWrite() : file.getAbsoluteFile().getParentFile() != null
                    && file.getAbsoluteFile().getParentFile().canWrite();
        }
        return true;
    }

    public boolean delete() {
        if (file != null) {
            return file.delete();
        }
        try {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("DELETE");
            int code = c.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        }
    }

    /** Makes the folder and its parents (local files only). */
    public void mkdirs() {
        if (file != null) {
            file.mkdirs();
        }
    }

    /** Renames a local file; documents on a server are not renamed. */
    public boolean renameTo(XFile target) {
        // False whenever either side is a web document.
        return file != null && target.file != null && file.renameTo(target.file);
    }

    /** The absolute path, or the URL of a document on a server. */
    public String getAbsolutePath() {
        return file != null ? file.getAbsolutePath() : url.toString();
    }

    public String getName() {
        if (file != null) {
            return file.getName();
        }
        // URI.getPath() decodes escapes, so "/docs/My%20File.doc" gives "My File.doc"; one
        // trailing "/" is dropped, so "/docs/a/" gives "a".
        String p = URI.create(url.toString()).getPath();
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public String toString() {
        return path;
    }
}
