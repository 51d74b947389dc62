package com.tf.common.control;

import javax.swing.JFrame;

/**
 * Base of the product's own frames: closing one hides it.
 */
public class BaseFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    public BaseFrame() {
        // Closing hides the frame rather than disposing it, so it keeps its state and can be shown
        // again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }
}
