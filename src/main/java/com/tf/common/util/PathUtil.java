package com.tf.common.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

/**
 * Path checks.
 */
public class PathUtil {

    private PathUtil() {
    }

    /** A URL with a scheme, or a path that the file system accepts; null and blanks are not. */
    public static boolean isValidPath(String path) {
        if (path == null || path.trim().length() == 0) {
            return false;
        }
        // The scheme needs two characters or more, so a drive such as C: is taken as a path.
        if (path.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*")) {
            try {
                // Spaces are encoded first, since URI rejects them.
                return new URI(path.replace(" ", "%20")).getScheme() != null;
            } catch (URISyntaxException e) {
                return false;
            }
        }
        try {
            Paths.get(path);
            return true;
        } catch (InvalidPathException e) {
            return false;
        }
    }
}
