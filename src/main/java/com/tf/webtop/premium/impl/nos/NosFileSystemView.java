package com.tf.webtop.premium.impl.nos;

import com.tf.common.manager.SystemEnv;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.webtop.premium.abs.filedialog.CustomProtocolRootFileSystemView;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.swing.filechooser.FileSystemView;

/**
 * The storage as the file dialog sees it: the folder on this computer that keeps its documents
 * (the cache folder), under the root that the registered file system names.
 */
class NosFileSystemView extends CustomProtocolRootFileSystemView {

    static final String PROTOCOL = "nos";

    NosFileSystemView(FileSystemView defaultView) throws IOException {
        super(defaultView, PROTOCOL, storageFolder().toURI().toString());
    }

    /** The storage's folder, made when missing. */
    static File storageFolder() {
        File folder = new File(SystemEnv.getCurrent().getCacheDir());
        // The result of mkdirs is ignored, so an existing folder is fine.
        folder.mkdirs();
        return folder;
    }

    protected File createRoot() {
        return storageFolder();
    }

    protected File getRootForFileSystem(CustomFileSystemInfo info) throws IOException {
        // A file: root is used as registered. Any other root falls back to the cache folder.
        return info.getRoot().startsWith("file:") ? new File(URI.create(info.getRoot())) : createRoot();
    }
}
