package com.tf.webtop.launcher;

import com.tf.common.manager.AbstractLicenseManager;
import com.tf.common.manager.AppRegistry;

import java.util.Locale;

/**
 * The applications that have a launcher of their own. An application is available when the
 * registry has its editor, and enabled unless -Dtfo.NAME.enabled=false (NAME in lower case); it
 * is running when its launcher started this program (-Dtfo.launcher=NAME).
 */
public enum LauncherComponent {
    WRITE("Write"), CALC("Calc"), SHOW("Show");

    private final String appName;

    LauncherComponent(String appName) {
        this.appName = appName;
    }

    /** The component of an application id ("WRITE_VIEWER") or name ("Write"), or null. */
    public static LauncherComponent findByName(String name) {
        if (name == null) {
            return null;
        }
        // Locale.US keeps case mapping independent of the user's locale.
        String upper = name.toUpperCase(Locale.US);
        for (LauncherComponent c : values()) {
            if (upper.equals(c.name()) || upper.startsWith(c.name() + "_")) {
                return c;
            }
        }
        return null;
    }

    /** The id of its editor. */
    public String getAppId() {
        return name() + "_EDITOR";
    }

    public String getAppName() {
        return appName;
    }

    /** The company that the licence in force is registered to. */
    public String getCompanyName() {
        AbstractLicenseManager manager = AbstractLicenseManager.getInstance();
        return manager == null ? null : manager.getCompany();
    }

    /** The user that the licence in force is registered to. */
    public String getUserName() {
        AbstractLicenseManager manager = AbstractLicenseManager.getInstance();
        return manager == null ? null : manager.getUser();
    }

    public boolean isAvailable() {
        return AppRegistry.getInstance().getAppInfo(getAppId()) != null;
    }

    public boolean isEnabled() {
        return isAvailable()
                && Boolean.parseBoolean(System.getProperty("tfo." + name().toLowerCase(Locale.US) + ".enabled", "true"));
    }

    public boolean isRunning() {
        // Case is ignored, and an unset property means not running.
        return name().equalsIgnoreCase(System.getProperty("tfo.launcher"));
    }

    /** Whether its editor is the one that opens the extension. */
    public boolean matchesExtension(String extension) {
        String editor = AppRegistry.getInstance().getClassForApp(getAppId());
        // False when no editor class is registered for the application.
        return editor != null && editor.equals(AppRegistry.getInstance().getClassForExtension(extension));
    }
}
