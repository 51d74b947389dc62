package com.tf.common.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Hands URLs to the desktop's browser: xdg-open on Linux, open on the Mac, the AWT desktop
 * elsewhere.
 */
public class TFSystemUtil {

    private TFSystemUtil() {
    }

    public static void openUrl(String url) {
        try {
            if (PlatformUtil.isLinux() || PlatformUtil.isMac()) {
                // The URL goes to the command as a single argument, and start does not wait for
                // the command to finish.
                new ProcessBuilder(PlatformUtil.isMac() ? "open" : "xdg-open", url).start();
            } else {
                Desktop.getDesktop().browse(new URI(url));
            }
        } catch (Exception e) {
            // Failures are only printed, and the caller is never told of them.
            e.printStackTrace();
        }
    }

    public static void openBrowser(String url) {
        openUrl(url);
    }
}
