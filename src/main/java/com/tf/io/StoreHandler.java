package com.tf.io;

/**
 * Handles the storing of documents on behalf of the file stores: may keep a local copy and send
 * it later.
 */
public interface StoreHandler {

    /** Stores the file parent + name through the store. */
    boolean storeFile(FileStore store, String parent, String name);

    /** Keeps a local copy of a document bound for the URL. */
    void cacheFile(XFile from, String url);

    /** Sends what was kept while the connection was away. */
    void sync();
}
