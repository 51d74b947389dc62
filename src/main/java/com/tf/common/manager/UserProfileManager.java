package com.tf.common.manager;

import java.util.Properties;

/**
 * Which user profile to open: the default user is -Dtfo.user, else the login name; the last user
 * is kept in the settings file under profile.lastUser.
 */
public class UserProfileManager {

    private static final String LAST_USER = "profile.lastUser";

    private static final UserProfileManager instance = new UserProfileManager();

    private String lastUser;

    private UserProfileManager() {
    }

    public static UserProfileManager getInstance() {
        return instance;
    }

    public String getDefaultUser() {
        // user.name is set by the JVM, so this is normally not null even without tfo.user.
        return System.getProperty("tfo.user", System.getProperty("user.name"));
    }

    /** The user of the last run, or the default user. */
    public String getLastUser() {
        return lastUser != null ? lastUser : getDefaultUser();
    }

    /** Reads the last user from the settings as they are loaded. */
    public void onLoad(Properties settings) {
        // Settings without the key reset the last user to null, so getLastUser falls back to the
        // default user.
        lastUser = settings.getProperty(LAST_USER);
    }

    /** Writes the profile owner into the settings as the last user before they are saved. */
    public void onSave(Properties settings) {
        String owner = ProfileStore.getInstance().getChosenUser();
        // With no owner chosen, the settings keep the last user they already held.
        if (owner != null) {
            settings.setProperty(LAST_USER, owner);
        }
    }
}
