package com.tf.common.awt;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * Screen geometry.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /** The usable bounds of the main screen, without task bars. */
    public static Rectangle getScreenBounds() {
        // Covers the primary screen only; other monitors are not considered.
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }
}
