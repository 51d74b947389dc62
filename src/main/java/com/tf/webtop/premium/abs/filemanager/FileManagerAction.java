package com.tf.webtop.premium.abs.filemanager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Opens the premium file manager: the first time the launcher's startup check runs first.
 */
public class FileManagerAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private boolean initialized;

    public FileManagerAction(String name, Icon icon) {
        super(name, icon);
    }

    static boolean isInitialized(FileManagerAction action) {
        return action.initialized;
    }

    static void setInitialized(FileManagerAction action, boolean value) {
        action.initialized = value;
    }

    public void actionPerformed(ActionEvent e) {
        // A new thread starts on each call, so the caller is not blocked.
        new FileManagerInitThread(this).start();
    }

    /** Opens the file manager again, so it shows the storage as it is now. */
    public void reload() {
        // Before the first open nothing happens. The action is rerun with a null event.
        if (initialized) {
            actionPerformed(null);
        }
    }
}
