package com.tf.common.kong;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

/**
 * One application of the suite with its window system, made on first use.
 */
public abstract class KongApp {

    private final String name;

    private final Map<String, Object> parameters = new HashMap<String, Object>();

    private WindowSystem windowSystem;

    private Image appImage;

    public KongApp(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    protected abstract WindowSystem createWindowSystem();

    public synchronized WindowSystem getWindowSystem() {
        // Made once under the lock; setKongApp links the system back to this application.
        if (windowSystem == null) {
            windowSystem = createWindowSystem();
            windowSystem.setKongApp(this);
        }
        return windowSystem;
    }

    /** A launch parameter such as isFullWindowMode, or null. */
    public Object getParameter(String key) {
        // Unknown keys give null.
        return parameters.get(key);
    }

    public void setAppImage(Image image) {
        appImage = image;
    }

    /** The icon of the application's windows. */
    public Image getAppImage() {
        return appImage;
    }

    public synchronized void dispose() {
        // Drops the system; the next getWindowSystem() makes a new one.
        windowSystem = null;
    }
}
