package com.tf.smartsave.notifier;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel that paints an image at its size: the notice's background and its close button.
 */
class ImagePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final BufferedImage image;

    ImagePanel(NoticeWindow owner, BufferedImage image) {
        this.image = image;
        // Not opaque, so the transparent parts of the image show what lies beneath.
        setOpaque(false);
        Dimension size = new Dimension(image.getWidth(), image.getHeight());
        setPreferredSize(size);
        // Setting the actual size as well lets the panel be placed without a layout manager.
        setSize(size);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, this);
    }
}
