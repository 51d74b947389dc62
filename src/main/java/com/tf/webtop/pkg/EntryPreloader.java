package com.tf.webtop.pkg;

import java.io.File;
import java.util.Hashtable;

/**
 * Reads the entries of a package file into a loader's table, entry name to bytes.
 */
interface EntryPreloader {

    /**
     * Fills the given table in place. Hashtable takes no null names or bytes.
     */
    void loadEntries(File file, Hashtable classBytes);
}
