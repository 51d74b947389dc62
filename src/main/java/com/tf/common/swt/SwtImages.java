package com.tf.common.swt;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * SWT images from class-path resources.
 */
public class SwtImages {

    private static final Map<String, Image> cache = new HashMap<String, Image>();

    private SwtImages() {
    }

    /**
     * A new image, which the caller disposes; the name is a resource path, with or without a
     * leading "/".
     * @return the image, or null when the resource is missing or unreadable
     */
    public static Image createImage(Display display, String name, Class owner) {
        // Falls back to this class's loader when the owner is null or comes from the bootstrap
        // loader, whose getClassLoader gives null.
        ClassLoader loader = owner != null && owner.getClassLoader() != null ? owner.getClassLoader()
                : SwtImages.class.getClassLoader();
        // Class loader paths take no leading "/", so "/img/a.png" and "img/a.png" find the same
        // resource.
        try (InputStream in = loader.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name)) {
            return in == null ? null : new Image(display, in);
        } catch (IOException | SWTException e) {
            return null;
        }
    }

    /** A shared image on the program's display, kept for the life of the program. */
    public static synchronized Image getImage(String name, Class owner) {
        // Keyed by name alone, so the first caller's owner decides the loader for every later
        // caller.
        Image image = cache.get(name);
        if (image == null || image.isDisposed()) {
            image = createImage(SwtManager.getInstance().getDisplay(), name, owner);
            // A missing image is not cached, so each call tries again.
            if (image != null) {
                cache.put(name, image);
            }
        }
        return image;
    }

    public static Image loadImage(String name, Class owner) {
        return getImage(name, owner);
    }
}
