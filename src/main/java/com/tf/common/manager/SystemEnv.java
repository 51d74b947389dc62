package com.tf.common.manager;

import java.io.File;

/**
 * The folders of the running installation and of its user. The installation is -Dtfo.home (the
 * working folder when unset); the user's folder is -Dtfo.user.home, else .tfo in the user's home.
 */
public class SystemEnv {

    private static SystemEnv current;

    private final String installPath;

    private final String homePath;

    private SystemEnv() {
        // A relative tfo.home is resolved against the working folder once, at first use.
        installPath = new File(System.getProperty("tfo.home", System.getProperty("user.dir"))).getAbsolutePath();
        // Not made absolute, so a relative tfo.user.home is resolved against whatever the working
        // folder is when each file is opened.
        homePath = System.getProperty("tfo.user.home",
                System.getProperty("user.home") + File.separator + ".tfo");
        // Only the user's folder is made here, and its result is ignored. Writers of subfolders
        // such as packages and profiles make their own parents.
        new File(homePath).mkdirs();
    }

    /**
     * The folders are fixed at the first call. Later changes to the properties are seen only by
     * getTempDirPath, which reads its property on each call.
     */
    public static synchronized SystemEnv getCurrent() {
        if (current == null) {
            current = new SystemEnv();
        }
        return current;
    }

    /** The installation folder. */
    public String getInstallPath() {
        return installPath;
    }

    /** The system folder, where the licence user file lies: the installation folder. */
    public String getSystemDir() {
        // The same folder as getInstallPath.
        return installPath;
    }

    /** The user's settings folder. */
    public String getHomePath() {
        return homePath;
    }

    public String getUserDataDir() {
        return homePath;
    }

    /** Where the command server keeps its port and standby files. */
    public String getWorkDirectory() {
        // The same folder as getHomePath and getUserDataDir.
        return homePath;
    }

    /** The user's config.properties, read at start. */
    public String getConfigFilePath() {
        return homePath + File.separator + "config.properties";
    }

    public String getCacheDir() {
        return homePath + File.separator + "cache";
    }

    /** Where downloaded packages are kept. */
    public String getPackageDirectory() {
        return homePath + File.separator + "packages";
    }

    /** A temporary folder other than java.io.tmpdir (-Dtfo.temp.dir), or null. */
    public String getTempDirPath() {
        return System.getProperty("tfo.temp.dir");
    }
}
