package com.tf.common.layout;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An invisible gap of fixed width in a row.
 */
public class Strut extends JComponent {

    private static final long serialVersionUID = 1L;

    public Strut(int width) {
        Dimension size = new Dimension(width, 0);
        setMinimumSize(size);
        setPreferredSize(size);
        // Equal minimum, preferred and maximum sizes keep layouts from stretching or shrinking it.
        setMaximumSize(size);
    }
}
