/*
 * Stand-in for the JDIC tray library (org.jdesktop.jdic.tray), which no registry serves: only
 * the members this program calls, on top of java.awt.SystemTray where the desktop has one.
 */
package org.jdesktop.jdic.tray;

import java.awt.AWTException;
import java.util.ArrayList;
import java.util.List;

public class SystemTray {

    private static SystemTray defaultTray;

    private final List<TrayIcon> icons = new ArrayList<TrayIcon>();

    private SystemTray() {
    }

    public static synchronized SystemTray getDefaultSystemTray() {
        if (defaultTray == null) {
            defaultTray = new SystemTray();
        }
        return defaultTray;
    }

    /** Keeps the icon and shows it in the desktop's tray when there is one. */
    public void addTrayIcon(TrayIcon icon) {
        icons.add(icon);
        if (java.awt.SystemTray.isSupported()) {
            try {
                java.awt.SystemTray.getSystemTray().add(icon.getAwtIcon());
            } catch (AWTException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeTrayIcon(TrayIcon icon) {
        icons.remove(icon);
        if (java.awt.SystemTray.isSupported()) {
            java.awt.SystemTray.getSystemTray().remove(icon.getAwtIcon());
        }
    }
}
