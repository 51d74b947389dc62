package com.tf.webtop.pkg;

import com.tf.common.debug.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

/**
 * Downloads the package files that are not current: each is marked as under way in the package
 * cache, fetched from its URL to its local path, and then marked by what it holds (current, size
 * or checksum mismatch).
 */
class PackageDownloader {

    private PackageDownloader() {
    }

    static void fetch(Vector pending) {
        if (pending == null) {
            return;
        }
        for (Object o : pending) {
            PackageResource resource = (PackageResource) o;
            // Marked as under way before the download, so a failed fetch keeps that mark.
            resource.storeCacheEntry();
            File target = new File(resource.getLocalPath());
            target.getParentFile().mkdirs();
            // The download goes to a .part file first, so a failed copy never overwrites the
            // target.
            File part = new File(target.getPath() + ".part");
            try (InputStream in = resource.getUrl().openStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                if (DebugLog.enabled) {
                    DebugLog.log("PackageDownloader", resource.getUrl() + ": " + e);
                }
                part.delete();
                // A failed file is skipped and the rest still download. Its cache state is not
                // refreshed.
                continue;
            }
            resource.refreshCacheState();
        }
    }
}
