/*
 * Stand-in for the JDIC tray library (org.jdesktop.jdic.tray), which no registry serves: a tray
 * icon with a tooltip and a popup menu. A left press is handed on to the action listeners as
 * "PressAction" from the icon's TrayIconService; a right press shows the popup menu.
 */
package org.jdesktop.jdic.tray;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.jdesktop.jdic.tray.internal.TrayIconService;

public class TrayIcon {

    private final java.awt.TrayIcon awtIcon;

    private final JPopupMenu popup;

    private final TrayIconService service = new TrayIconService();

    private final List<ActionListener> listeners = new ArrayList<ActionListener>();

    public TrayIcon(Icon icon, String tooltip, JPopupMenu popup) {
        this.popup = popup;
        awtIcon = new java.awt.TrayIcon(toImage(icon), tooltip);
        awtIcon.setImageAutoSize(true);
        awtIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                pressed(e);
            }
        });
    }

    private void pressed(MouseEvent e) {
        service.setLocationOnScreen(e.getLocationOnScreen());
        if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
            if (popup != null) {
                popup.setLocation(e.getLocationOnScreen());
                popup.setInvoker(popup);
                popup.setVisible(true);
            }
            return;
        }
        ActionEvent event = new ActionEvent(service, ActionEvent.ACTION_PERFORMED, "PressAction", e.getWhen(), 0);
        for (ActionListener l : new ArrayList<ActionListener>(listeners)) {
            l.actionPerformed(event);
        }
    }

    private static Image toImage(Icon icon) {
        if (icon instanceof ImageIcon) {
            return ((ImageIcon) icon).getImage();
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        if (icon != null) {
            icon.paintIcon(null, image.getGraphics(), 0, 0);
        }
        return image;
    }

    java.awt.TrayIcon getAwtIcon() {
        return awtIcon;
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void setIcon(Icon icon) {
        awtIcon.setImage(toImage(icon));
    }

    /** Where the icon was last pressed, or null before the first press. */
    public Point getLocationOnScreen() {
        return service.getLocationOnScreen();
    }
}
