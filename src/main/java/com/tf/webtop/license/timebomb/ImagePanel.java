/*
 * A panel that draws one image stretched to a fixed width and height from its top-left corner,
 * over the background the panel paints first.
 */
package com.tf.webtop.license.timebomb;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Paints an image at the given size.
 */
class ImagePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Image image;

    private final int width;

    private final int height;

    ImagePanel(Image image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A null image leaves only the background. The panel is its own image observer, so it
        // repaints as an image that loads in steps arrives.
        if (image != null) {
            g.drawImage(image, 0, 0, width, height, this);
        }
    }
}
