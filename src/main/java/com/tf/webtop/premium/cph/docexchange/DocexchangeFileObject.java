/*
 * Provides HTTP-backed file objects for the docexchange protocol that always connect as the
 * anonymous user with a fixed password. init checks once whether the file exists, with a GET that
 * does not follow redirects and counts any 2xx as existing. getInputStream calls init and then
 * opens a fresh GET that follows redirects, and each connection also sends a session cookie built
 * from the password string.
 */
package com.tf.webtop.premium.cph.docexchange;

import com.tf.common.debug.DebugLog;
import com.tf.io.XFUtil;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.http.HttpFileObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DocexchangeFileObject extends HttpFileObject {
    private static final long serialVersionUID = -5752521469142496905L;
    
    public static final String PROTOCOL = "docexchange";

    public static final String ANONYMOUS_USER = "anonymous";
    public static final String DEFAULT_PASSWORD = "<PASSWORD>";
    
    public DocexchangeFileObject(String url) throws IOException {
        super(url);
    }

    public DocexchangeFileObject(FileObject parent, String path) throws IOException {
        super(parent, path);
    }

    /**
     * {@inheritDoc}
     */
    public InputStream getInputStream() throws IOException {
        this.init();        
        // The existence check runs only on the first call, but a new connection is opened on every
        // call and replaces the stored one.
        this.connection = this.setGetRequestConnection(this.url, true, ANONYMOUS_USER, DEFAULT_PASSWORD);
        return this.connection.getInputStream();
    }

    /**
     * {@inheritDoc}
     */
    protected void init() throws IOException {
        if (!this.initialized) {
            this.exists = false;
            String spec = this.urlString;
            spec = XFUtil.encodeUrl(spec);
            this.url = new URL(spec);
            
            // check existence without following redirects
            this.connection = this.setGetRequestConnection(this.url, false, ANONYMOUS_USER, DEFAULT_PASSWORD);
            // Starts at 404, so a failed request counts as missing.
            int code = 404;
            try {
                code = this.connection.getResponseCode();
            } catch (Exception ex) {
                if (DebugLog.enabled) {
                    ex.printStackTrace();
                }
            }
            // For example 204 counts as existing, while 302 does not, because redirects are not
            // followed here.
            this.exists = (200 <= code) && (code < 300);
            this.connection.disconnect();
        }
        // If URL parsing above throws, this line is never reached, so initialized stays false and
        // the next call tries again.
        this.initialized = true;
    }

    @Override
    protected HttpURLConnection setGetRequestConnection(URL url, boolean followRedirect, String userString, String passwordString) throws IOException {
        // The cookie is added after the superclass has set up the connection; addRequestProperty
        // adds it to any Cookie value already set instead of replacing it.
        HttpURLConnection ret = super.setGetRequestConnection(url, followRedirect, userString, passwordString);
        
        // brings an extra cookie
        ret.addRequestProperty("Cookie", "JSESSIONID=" + passwordString);

        return ret;
    }

}
