package com.tf.common.util;

import java.util.Locale;

/**
 * Platform and runtime mode queries, read from the os.* and tfo.* system properties.
 */
public class PlatformUtil {

    private PlatformUtil() {
    }

    private static String osName() {
        // Lower-casing in Locale.US keeps the prefix tests working under any default locale.
        return System.getProperty("os.name", "").toLowerCase(Locale.US);
    }

    public static boolean isWindows() {
        return osName().startsWith("windows");
    }

    public static boolean isMac() {
        return osName().startsWith("mac");
    }

    public static boolean isMacOSX() {
        return osName().startsWith("mac os x");
    }

    public static boolean isLinux() {
        return osName().startsWith("linux");
    }

    /** Windows Vista (NT 6.0) and later run with user account control. */
    public static boolean isUacPlatform() {
        if (!isWindows()) {
            return false;
        }
        try {
            String version = System.getProperty("os.version", "0");
            int dot = version.indexOf('.');
            // For example, os.version 6.1 gives 6 and true, 5.1 gives false, and 10.0 gives true.
            return Integer.parseInt(dot < 0 ? version : version.substring(0, dot)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean requiresAdminWorker() {
        return isUacPlatform();
    }

    public static boolean isJava6OrLater() {
        return true;
    }

    /** The Mac renders text anti-aliased itself, so the setting is not offered there. */
    public static boolean isAntialiasUnsupported() {
        return isMac();
    }

    /** File associations are kept in the Windows registry: Windows alone has them. */
    public static boolean isFileAssociationSupported() {
        return isWindows();
    }

    /** Opens documents only, without the queued launcher (-Dtfo.document.opener=true). */
    public static boolean isDocumentOpenerMode() {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case; an unset
        // property gives false.
        return Boolean.getBoolean("tfo.document.opener");
    }

    /** Suppresses informational notices (-Dtfo.quiet=true). */
    public static boolean isQuietMode() {
        return Boolean.getBoolean("tfo.quiet");
    }

    public static boolean isSplashSupported() {
        // The splash is on unless the property is set to true.
        return !Boolean.getBoolean("tfo.splash.disabled");
    }

    /** Window geometry is not saved with -Dtfo.window.state.disabled=true. */
    public static boolean isStateSavingDisabled() {
        return Boolean.getBoolean("tfo.window.state.disabled");
    }

    /** The Linux desktop tray takes 24 pixel icons; the others 16 pixel ones. */
    public static boolean useLargeIcons() {
        return isLinux();
    }

    public static boolean useNativeLocalDialog() {
        return isWindows();
    }
}
