package com.tf.smartsave;

import com.tf.io.XFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pending uploads: each target URL with its cached copy and the task that sends it.
 */
class UploadStore {

    /**
     * Linked maps keep URLs in insertion order.
     */
    private final Map<String, XFile> files = new LinkedHashMap<String, XFile>();

    private final Map<String, FileUploader> uploads = new LinkedHashMap<String, FileUploader>();

    synchronized boolean isCached(String url) {
        return files.containsKey(url);
    }

    synchronized boolean contains(String url) {
        return uploads.containsKey(url);
    }

    synchronized FileUploader get(String url) {
        return uploads.get(url);
    }

    /** Keeps the copy for the URL with a new task, which starts at once when asked. */
    void put(XFile from, String url, boolean start) {
        FileUploader task = new FileUploader(from, url);
        synchronized (this) {
            files.put(url, from);
            uploads.put(url, task);
        }
        if (start) {
            UploadQueue.getInstance().start(from, task, url, true);
        }
    }

    void put(XFile from, String parent, String name, boolean start) {
        // Joined as they stand, so the parent needs its trailing separator: "docs/" + "a.txt"
        // gives "docs/a.txt".
        put(from, parent + name, start);
    }

    /** Drops the entry; the copy stays. */
    synchronized void forget(String url) {
        files.remove(url);
        uploads.remove(url);
    }

    /** Cancels the upload and deletes its copy. */
    void delete(String url) {
        FileUploader task;
        XFile file;
        // Entries are removed under the lock, but cancelling and deleting happen outside it.
        synchronized (this) {
            task = uploads.remove(url);
            file = files.remove(url);
        }
        if (task != null) {
            task.cancel(true);
        }
        if (file != null) {
            file.delete();
        }
    }

    /** Cancels every upload and drops the entries. */
    void clear() {
        List<FileUploader> tasks;
        synchronized (this) {
            // The tasks are copied so cancel runs outside the lock. Cached files are not deleted.
            tasks = new ArrayList<FileUploader>(uploads.values());
            uploads.clear();
            files.clear();
        }
        for (FileUploader task : tasks) {
            task.cancel(true);
        }
    }

    /** Clears unless an upload is sending (states 106 and 107); false then. */
    boolean clearIfIdle() {
        synchronized (this) {
            for (FileUploader task : uploads.values()) {
                // The first sending task stops the check; an empty store is cleared and returns
                // true.
                if (task.getState() == 106 || task.getState() == 107) {
                    return false;
                }
            }
        }
        clear();
        return true;
    }
}
