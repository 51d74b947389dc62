package com.tf.common.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Hands URLs to the desktop's browser.
 */
public class TFSystemUtil {

    private TFSystemUtil() {
    }

    /** Opens the URL in the default browser: the AWT desktop where it browses, else xdg-open. */
    public static void openUrl(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                new ProcessBuilder(PlatformUtil.isMac() ? "open" : "xdg-open", url).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openBrowser(String url) {
        openUrl(url);
    }
}
