package com.tf.smartsave;

import java.awt.Color;

/**
 * Colours of the smart-save dialog.
 */
class UiColors {

    private UiColors() {
    }

    /**
     * Always white.
     */
    static Color getBackground() {
        return Color.WHITE;
    }
}
