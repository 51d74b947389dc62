package com.tf.common.util;

import com.tf.common.awt.ScreenUtil;
import com.tf.common.kong.KongWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Image loading from the class path and window placement.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Loads an image resource through the class loader of the given object (or class).
     * @return the image, or null when the resource is missing or unreadable
     */
    public static Image loadImage(Object owner, String name) {
        if (name == null) {
            return null;
        }
        if (name.startsWith("/")) {
            // ClassLoader.getResource takes names without a leading slash, unlike
            // Class.getResource.
            name = name.substring(1);
        }
        // A Class owner is used as it is, any other object by its class, and null falls back to
        // ImageUtil.
        Class type = owner instanceof Class ? (Class) owner : owner != null ? owner.getClass() : ImageUtil.class;
        // Bootstrap classes have a null class loader; ImageUtil's loader is used for them.
        ClassLoader loader = type.getClassLoader() != null ? type.getClassLoader() : ImageUtil.class.getClassLoader();
        URL url = loader.getResource(name);
        if (url == null) {
            return null;
        }
        try {
            // ImageIO.read also returns null when no reader knows the format.
            return ImageIO.read(url);
        } catch (IOException e) {
            return null;
        }
    }

    public static Image loadImage(String name) {
        return loadImage(null, name);
    }

    /** Centres the dialog on the given area, or on the screen when the area is null. */
    public static void centerWindow(JDialog dialog, Rectangle area) {
        if (area == null) {
            area = ScreenUtil.getScreenBounds();
        }
        // For example, an 800x600 area at 0,0 and a 200x100 dialog give 300,250. A dialog larger
        // than the area is placed left of or above it.
        dialog.setLocation(area.x + (area.width - dialog.getWidth()) / 2,
                area.y + (area.height - dialog.getHeight()) / 2);
    }

    /** Centres the window on the given component, or on the screen when it is null. */
    public static void centerWindow(Window window, Component parent) {
        // A null parent centres the window on the screen.
        window.setLocationRelativeTo(parent);
    }

    /**
     * Moves the window by a title bar's height from where it is, so that it does not hide one in
     * the same place, and back onto the screen where it would leave it.
     */
    public static void adjustLocation(KongWindow window) {
        Rectangle screen = ScreenUtil.getScreenBounds();
        Rectangle r = window.getBounds();
        // For example, a window at 100,100 moves to 124,124. One whose right or bottom edge would
        // pass the screen's goes to that screen edge's start instead.
        int x = r.x + 24;
        int y = r.y + 24;
        if (x + r.width > screen.x + screen.width) {
            x = screen.x;
        }
        if (y + r.height > screen.y + screen.height) {
            y = screen.y;
        }
        window.setBounds(x, y, r.width, r.height);
    }

    /** Shows the image in a borderless window in the screen's centre; a click closes it. */
    public static void showImage(Object owner, Image image, Color background, String title) {
        final JWindow window = new JWindow();
        JLabel label = new JLabel(new ImageIcon(image));
        label.setToolTipText(title);
        label.setOpaque(true);
        label.setBackground(background);
        window.getContentPane().add(label, BorderLayout.CENTER);
        window.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                window.dispose();
            }
        });
        // pack comes before placing, so the size is known when the window is centred.
        window.pack();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }

    public static void showImageWindow(Object owner, Image image, Color background, String title) {
        showImage(owner, image, background, title);
    }
}
