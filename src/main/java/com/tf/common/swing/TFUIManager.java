package com.tf.common.swing;

import com.tf.common.debug.DebugLog;

import javax.swing.UIManager;

/**
 * Installs the look and feel named by swing.defaultlaf, or the platform's one.
 */
public class TFUIManager {

    private TFUIManager() {
    }

    public static void initialize() {
        String laf = System.getProperty("swing.defaultlaf");
        try {
            UIManager.setLookAndFeel(laf != null ? laf : UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            if (DebugLog.enabled) {
                DebugLog.log("TFUIManager", "look and feel " + laf + ": " + e);
            }
        }
    }

    /** Goes back to the cross-platform look and feel before another is installed. */
    public static void resetLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
            if (DebugLog.enabled) {
                DebugLog.log("TFUIManager", "reset: " + e);
            }
        }
    }
}
