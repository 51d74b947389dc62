package com.tf.webtop.launcher.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.Adler32;

/**
 * Where updates come from: the base URL -Dtfo.update.url holds the installer's update descriptor
 * (updates.xml) and jars.properties, which lists each jar of ${tfo.home}/lib with its Adler32
 * checksum and, under the key "comment", the release note.
 */
public class UpdateSource {

    private String updateComment;

    private URL getBase() {
        String base = System.getProperty("tfo.update.url");
        if (base == null) {
            return null;
        }
        try {
            // The trailing slash keeps the last path segment when resolving: without it, "x/upd"
            // with "updates.xml" would give "x/updates.xml" rather than "x/upd/updates.xml".
            return new URL(base.endsWith("/") ? base : base + "/");
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** @return the update descriptor's URL, or null when no update URL is set */
    public URL getDescriptorUrl() {
        URL base = getBase();
        try {
            return base == null ? null : new URL(base, "updates.xml");
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getUpdateComment() {
        return updateComment;
    }

    /** Whether a listed jar is missing locally or differs from its checksum. */
    public boolean hasNewJarFiles() throws IOException {
        URL base = getBase();
        if (base == null) {
            return false;
        }
        Properties list = new Properties();
        // A failure to read the list propagates as IOException.
        try (InputStream in = new URL(base, "jars.properties").openStream()) {
            list.load(in);
        }
        // Null when the list has no note.
        updateComment = list.getProperty("comment");
        File lib = new File(System.getProperty("tfo.home", "."), "lib");
        for (Enumeration<?> e = list.propertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            if (name.equals("comment")) {
                continue;
            }
            File jar = new File(lib, name);
            // A value that is not a number throws NumberFormatException. Adler32 values are
            // unsigned 32-bit, held in a long.
            if (!jar.isFile() || checksum(jar) != Long.parseLong(list.getProperty(name).trim())) {
                return true;
            }
        }
        return false;
    }

    private static long checksum(File file) throws IOException {
        Adler32 sum = new Adler32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0;) {
                sum.update(buffer, 0, n);
            }
        }
        return sum.getValue();
    }
}
