package com.tf.common.swing;

import com.tf.common.util.ImageUtil;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons from class-path images.
 */
public class IconLoader {

    private IconLoader() {
    }

    /** @return the icon, or null when the image is missing */
    public static Icon getIcon(String name, Class owner) {
        // ImageUtil takes the owner first, the reverse of this method.
        Image image = ImageUtil.loadImage(owner, name);
        return image == null ? null : new ImageIcon(image);
    }
}
