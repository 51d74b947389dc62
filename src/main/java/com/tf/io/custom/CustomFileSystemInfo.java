package com.tf.io.custom;

/**
 * A registered custom file system: its protocol, its root and whether file dialogs show it.
 */
public class CustomFileSystemInfo {

    private final String protocol;

    private final String root;

    /**
     * File dialogs show it until this is turned off.
     */
    private boolean showFileDialog = true;

    /**
     * Package-private, so instances come only from the registry.
     */
    CustomFileSystemInfo(String protocol, String root) {
        this.protocol = protocol;
        this.root = root;
    }

    /** The registered file system of the protocol, or null. */
    public static CustomFileSystemInfo getCustomFileSystemInfo(String protocol) {
        // The key is the protocol string exactly as registered.
        return CustomFileSystemRegistry.getFileSystemInfos().get(protocol);
    }

    public String getProtocol() {
        return protocol;
    }

    /** The URL of its root folder. */
    public String getRoot() {
        return root;
    }

    public boolean isShowFileDialog() {
        return showFileDialog;
    }

    public void setShowFileDialog(boolean show) {
        showFileDialog = show;
    }
}
