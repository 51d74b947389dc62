package com.tf.common.awt;

import com.tf.common.util.ImageUtil;

import java.awt.Image;

/**
 * Loads images through a class's loader.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static Image loadImage(String name, Class owner) {
        // The argument order is the reverse of ImageUtil's, where the owner comes first.
        return ImageUtil.loadImage(owner, name);
    }
}
