package com.tf.common.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings of the profile owner, in profiles/USER.properties of the user's folder. A profile
 * keeps the owner's look and feel, applied when it is loaded.
 */
public class ProfileStore {

    /** The temporary user. */
    public static final String GUEST_USER = "guest";

    private static final String LOOK_AND_FEEL = "lookAndFeel";

    private static final ProfileStore instance = new ProfileStore();

    private final Properties profile = new Properties();

    private String owner;

    private boolean online;

    private String lastUser;

    private ProfileStore() {
    }

    public static ProfileStore getInstance() {
        return instance;
    }

    /**
     * Changing the owner does not reload. Call load to drop the old owner's settings and read the
     * new ones.
     */
    public synchronized void setOwner(String user, boolean online) {
        this.owner = user;
        this.online = online;
    }

    /** The profile owner, or null before one is set. */
    public synchronized String getChosenUser() {
        return owner;
    }

    public synchronized boolean isOnline() {
        return online;
    }

    public synchronized void setLastUser(String user) {
        lastUser = user;
    }

    private File file() {
        // Called only with an owner set. The owner "guest" gives profiles/guest.properties.
        return new File(new File(SystemEnv.getCurrent().getHomePath(), "profiles"), owner + ".properties");
    }

    /** Reads the owner's profile and applies its look and feel; a missing profile is empty. */
    public synchronized void load() {
        // Cleared first so that one owner's settings never carry over to the next, even when the
        // new owner has no profile file.
        profile.clear();
        if (owner == null) {
            return;
        }
        try (InputStream in = new FileInputStream(file())) {
            profile.load(in);
        } catch (IOException e) {
            // A missing or unreadable profile stays empty, and the look and feel is left as it
            // was.
            return;
        }
        String laf = profile.getProperty(LOOK_AND_FEEL);
        if (laf != null) {
            // Swing reads swing.defaultlaf only when its look and feel is first set up, so the
            // profile must be loaded before any window is made.
            System.setProperty("swing.defaultlaf", laf);
        }
    }

    /** Writes the owner's profile. */
    public synchronized void save() {
        // With no owner, nothing is written and nothing fails.
        if (owner == null) {
            return;
        }
        File file = file();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            profile.store(out, "profile of " + owner);
        } catch (IOException e) {
            // Unlike load, a failed write is reported as an unchecked exception.
            throw new IllegalStateException("cannot save the profile: " + e.getMessage(), e);
        }
    }

    public synchronized void setLookAndFeelClassName(String className) {
        // Held in memory until save.
        profile.setProperty(LOOK_AND_FEEL, className);
    }
}
