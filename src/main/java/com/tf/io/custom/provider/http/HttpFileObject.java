/*
 * Represents a file on a web server for custom file system dialogs. The first init() sends one GET
 * that does not follow redirects, caches whether the status was 2xx, and disconnects. exists() and
 * getInputStream() both go through init(). Reading then opens a second GET that does follow
 * redirects.
 */
package com.tf.io.custom.provider.http;

import com.tf.io.custom.FileObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A file on a web server: it exists when a GET answers 2xx, and reads with GET.
 */
public class HttpFileObject extends FileObject {

    private static final long serialVersionUID = 1L;

    protected transient URL url;

    protected transient HttpURLConnection connection;

    protected boolean exists;

    /**
     * Set only after a status code was read, so an IOException from the first probe leaves it
     * false and the next call probes again.
     */
    protected boolean initialized;

    public HttpFileObject(String url) throws IOException {
        super(url);
    }

    public HttpFileObject(FileObject parent, String name) throws IOException {
        super(parent, name);
    }

    public InputStream getInputStream() throws IOException {
        init();
        connection = setGetRequestConnection(url, true, null, null);
        return connection.getInputStream();
    }

    protected void init() throws IOException {
        if (!initialized) {
            url = new URL(urlString);
            connection = setGetRequestConnection(url, false, null, null);
            int code = connection.getResponseCode();
            // Only 200 to 299 counts. Because this probe does not follow redirects, a 301 answer
            // makes exists false.
            exists = code >= 200 && code < 300;
            connection.disconnect();
            initialized = true;
        }
    }

    /** A GET connection, with basic authentication when a user is given. */
    protected HttpURLConnection setGetRequestConnection(URL url, boolean followRedirect, String user, String password)
            throws IOException {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("GET");
        c.setInstanceFollowRedirects(followRedirect);
        if (user != null) {
            String pair = user + ":" + (password == null ? "" : password);
            c.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
        }
        return c;
    }

    public boolean exists() {
        try {
            init();
        } catch (IOException e) {
            return false;
        }
        return exists;
    }

    /**
     * Decided from the URL text alone, with no request: a trailing slash means a folder.
     */
    public boolean isDirectory() {
        return urlString.endsWith("/");
    }
}
