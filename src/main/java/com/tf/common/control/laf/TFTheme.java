package com.tf.common.control.laf;

import com.tf.common.util.PlatformUtil;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The theme of the product's windows. Theme types: 10 default, 30 Mac.
 */
public class TFTheme {

    private TFTheme() {
    }

    public static int getThemeType() {
        // 30 on Mac, 10 everywhere else.
        return PlatformUtil.isMac() ? 30 : 10;
    }

    public static Color getBackgroundColor() {
        Color c = UIManager.getColor("Panel.background");
        // White when the look and feel defines no panel background.
        return c != null ? c : Color.WHITE;
    }
}
