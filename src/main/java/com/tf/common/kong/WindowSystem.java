package com.tf.common.kong;

import java.util.List;

/**
 * Makes and keeps the windows of one Kong application.
 */
public interface WindowSystem {

    KongWindow createWindow();

    KongApp getKongApp();

    void setKongApp(KongApp app);

    int getWindowCount();

    /**
     * The index runs from 0 to getWindowCount() - 1.
     */
    KongWindow getWindow(int index);

    /** The open windows, oldest first. */
    List getWindows();
}
