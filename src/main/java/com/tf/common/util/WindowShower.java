package com.tf.common.util;

import com.tf.common.api.ApplicationApi;

/**
 * Shows a launched application's window; the shower in force is set at start.
 */
public abstract class WindowShower {

    private static WindowShower shower;

    /** The application to show. */
    protected ApplicationApi application;

    public static WindowShower getShower() {
        return shower;
    }

    public static void setShower(WindowShower windowShower) {
        // This is not synchronized, so set it before other threads call getShower.
        shower = windowShower;
    }

    public void setApplication(ApplicationApi application, String path) {
        this.application = application;
    }

    public void show() {
        showImpl();
    }

    /** Places and shows the application's window. */
    public abstract void showImpl();
}
