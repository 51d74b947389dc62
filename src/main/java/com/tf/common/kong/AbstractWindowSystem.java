/*
 * Keeps the list of a window system's open windows, with each access synchronized on the system.
 * Windows join through addWindow and leave through removeWindow.
 */
package com.tf.common.kong;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open windows of a window system; a window leaves the list when it is closed.
 */
public abstract class AbstractWindowSystem implements WindowSystem {

    private final List<KongWindow> windows = new ArrayList<KongWindow>();

    private KongApp kongApp;

    public KongApp getKongApp() {
        return kongApp;
    }

    public void setKongApp(KongApp app) {
        kongApp = app;
    }

    public synchronized int getWindowCount() {
        return windows.size();
    }

    /**
     * Throws for an index outside 0 to getWindowCount() - 1.
     */
    public synchronized KongWindow getWindow(int index) {
        return windows.get(index);
    }

    /**
     * Returns a copy, so callers can iterate over it while windows open or close.
     */
    public synchronized List getWindows() {
        return new ArrayList<KongWindow>(windows);
    }

    protected synchronized void addWindow(KongWindow window) {
        windows.add(window);
    }

    protected synchronized void removeWindow(KongWindow window) {
        windows.remove(window);
    }
}
