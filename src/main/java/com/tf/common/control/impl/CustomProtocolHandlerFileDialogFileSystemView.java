package com.tf.common.control.impl;

import com.tf.common.debug.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * The view of a custom protocol's file system: its roots come from the subclass, its files are
 * listed by their own objects and filtered by isFileVisible; everything else is the default
 * view's.
 */
public abstract class CustomProtocolHandlerFileDialogFileSystemView extends CustomFileDialogFileSystemView {

    protected final FileSystemView defaultView;

    protected final String protocol;

    protected final String defaultRoot;

    /**
     * Taken from DebugLog when the view is made; subclasses may change it.
     */
    protected boolean debug = DebugLog.enabled;

    public CustomProtocolHandlerFileDialogFileSystemView(FileSystemView defaultView, String protocol, String defaultRoot)
            throws IllegalAccessError, IOException {
        this.defaultView = defaultView;
        this.protocol = protocol;
        this.defaultRoot = defaultRoot;
    }

    /** Whether the dialog lists the file. */
    protected abstract boolean isFileVisible(File file);

    /**
     * Only isFileVisible decides what is listed, whatever the chooser's hiding setting.
     */
    public File[] getFiles(File dir, boolean useFileHiding) {
        File[] all = dir.listFiles();
        // listFiles gives null when dir is no folder or cannot be read; the dialog then shows it
        // empty.
        if (all == null) {
            return new File[0];
        }
        List<File> shown = new ArrayList<File>();
        for (File f : all) {
            if (isFileVisible(f)) {
                shown.add(f);
            }
        }
        return shown.toArray(new File[shown.size()]);
    }

    public File getDefaultDirectory() {
        File[] roots = getRoots();
        // The subclass's first root when there is one, else the default view's folder.
        // getHomeDirectory answers the same.
        return roots.length > 0 && roots[0] != null ? roots[0] : defaultView.getDefaultDirectory();
    }

    public File getHomeDirectory() {
        return getDefaultDirectory();
    }

    public File createNewFolder(File containingDir) throws IOException {
        // Always refuses, so the chooser's new-folder action fails with this message.
        throw new IOException("folders are not made in " + protocol + " file systems");
    }
}
