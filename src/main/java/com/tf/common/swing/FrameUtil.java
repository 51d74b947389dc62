package com.tf.common.swing;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Frame lookups for dialog owners.
 */
public class FrameUtil {

    private FrameUtil() {
    }

    /** The frame that holds the component, else the shared hidden frame of option panes. */
    public static Frame getFrame(Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof Frame) {
                return (Frame) c;
            }
        }
        // Never null: a null component, or one outside any frame, gets the option panes' shared
        // frame.
        return JOptionPane.getRootFrame();
    }
}
