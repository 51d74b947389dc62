package com.tf.common.control.impl;

import com.tf.webtop.premium.abs.filedialog.SplashWindow;

import java.awt.Component;

import javax.swing.filechooser.FileSystemView;

/**
 * Base of the factories whose file dialogs reach a remote file system: a splash window shows
 * while the remote view is made.
 */
public class AppletFileDialogFactory {

    /** Shows the splash over the parent. */
    protected SplashWindow showSplashWindow(Component parent) {
        // Shown before the remote view is made, so the user sees something while it loads. Callers
        // pair it with closeSplashWindow.
        SplashWindow splash = new SplashWindow(parent);
        splash.setVisible(true);
        return splash;
    }

    /** Closes the splash once the view is made. */
    protected void closeSplashWindow(FileSystemView view, SplashWindow splash) {
        splash.dispose();
    }
}
