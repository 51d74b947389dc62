package com.tf.common.swing;

import com.tf.common.debug.DebugLog;

import javax.swing.UIManager;

/**
 * Installs the look and feel named by swing.defaultlaf; without one Swing's own stays (the
 * platform's GTK one would share GTK with the SWT tray from another thread).
 */
public class TFUIManager {

    private TFUIManager() {
    }

    public static void initialize() {
        String laf = System.getProperty("swing.defaultlaf");
        // Without the property nothing is installed, and Swing's default stays.
        if (laf == null) {
            return;
        }
        try {
            UIManager.setLookAndFeel(laf);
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
