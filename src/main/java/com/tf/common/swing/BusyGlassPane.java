package com.tf.common.swing;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * A glass pane that shows the wait cursor and takes the mouse and keys while it is visible.
 */
public class BusyGlassPane extends JComponent {

    private static final long serialVersionUID = 1L;

    public BusyGlassPane() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The empty listeners still make the pane take mouse events, so they never reach the
        // components beneath it.
        addMouseListener(new MouseAdapter() {
        });
        addMouseMotionListener(new MouseAdapter() {
        });
        addKeyListener(new KeyAdapter() {
        });
        // Keeps Tab and Shift-Tab from moving focus past the pane.
        setFocusTraversalKeysEnabled(false);
    }
}
