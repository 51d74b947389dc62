package com.tf.webtop.util;

import java.awt.Window;

/**
 * The window that the product's dialogs take as their parent; null means none.
 */
public class DialogUtil {

    private static Window parentWindow;

    private DialogUtil() {
    }

    public static void setParentWindow(Object window) {
        // Anything that is not a Window, null included, clears the parent.
        parentWindow = window instanceof Window ? (Window) window : null;
    }
}
