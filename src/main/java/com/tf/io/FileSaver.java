package com.tf.io;

import com.tf.com.IMain;
import com.tf.common.kong.Kong;

import java.io.IOException;

/**
 * Finishes the saving of a document: the application has written it to its URL, and the saver
 * locks it again for editing when asked. The saver in force is XFUtil's.
 */
public class FileSaver {

    /**
     * The document has already been written, so this only locks it again; with needToLock false it
     * does nothing.
     */
    public void saveFile(IMain application, String url, boolean needToLock) throws IOException {
        if (needToLock) {
            XFUtil.lock(null, url);
        }
    }

    public void saveFile(Kong kong, String url, boolean needToLock) throws IOException {
        if (needToLock) {
            XFUtil.lock(kong, url);
        }
    }
}
