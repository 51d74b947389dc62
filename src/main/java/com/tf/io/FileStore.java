package com.tf.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A place documents are stored: a folder path or URL under which a file is copied by name.
 */
public class FileStore {

    /**
     * Copies the file to parent + name.
     * @return true once it is copied
     */
    public boolean store(XFile from, String parent, String name) throws IOException {
        // The name is appended as it is, so parent must end with a separator.
        XFile target = new XFile(parent + name);
        // Both streams are closed even when the copy fails, and a server copy is sent when its
        // stream closes.
        try (InputStream in = XFUtil.getInputStream(from); OutputStream out = XFUtil.getOutputStream(target)) {
            XFUtil.copy(in, out);
        }
        return true;
    }
}
