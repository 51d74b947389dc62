package com.tf.webtop.util;

import java.net.URL;

/**
 * URL helpers.
 */
public class UrlUtils {

    private UrlUtils() {
    }

    /** The last segment of the URL's path, without query: ".../pkg/write.jar?x" gives "write.jar". */
    public static String getFileName(URL url) {
        String path = url.getPath();
        // A path ending in '/' gives "". A path without '/' is returned whole.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
