package com.tf.common.filesystem;

import java.io.File;

/**
 * The user's well-known folders by name: DESKTOP, DOCUMENTS, HOME.
 */
public class SpecialFolders {

    private static final SpecialFolders instance = new SpecialFolders();

    private SpecialFolders() {
    }

    public static SpecialFolders getInstance() {
        return instance;
    }

    /** @return the folder's path; an unknown name gives the user's home */
    public String getPath(String name) {
        // Names match in any case. Paths are built from user.home and may not exist. A null name
        // gives home.
        String home = System.getProperty("user.home");
        if ("DESKTOP".equalsIgnoreCase(name)) {
            return home + File.separator + "Desktop";
        } else if ("DOCUMENTS".equalsIgnoreCase(name)) {
            return home + File.separator + "Documents";
        }
        return home;
    }
}
