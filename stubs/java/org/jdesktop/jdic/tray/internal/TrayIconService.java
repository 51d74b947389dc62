/*
 * Stand-in for the JDIC tray library's internal icon service, which no registry serves: the
 * source of a tray icon's press events, knowing where the icon was pressed.
 */
package org.jdesktop.jdic.tray.internal;

import java.awt.Point;

public class TrayIconService {

    private Point location;

    public Point getLocationOnScreen() {
        return location;
    }

    public void setLocationOnScreen(Point location) {
        this.location = location;
    }
}
