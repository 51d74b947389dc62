package com.tf.common.kong;

import java.util.ArrayList;
import java.util.List;

/**
 * What every Kong window does alike: holds its Kong and listeners and runs the close protocol.
 */
public class KongWindowSupport {

    private final KongWindow window;

    private final AbstractWindowSystem system;

    private final List<KongWindowListener> listeners = new ArrayList<KongWindowListener>();

    private Kong kong;

    private boolean closed;

    public KongWindowSupport(KongWindow window, AbstractWindowSystem system) {
        this.window = window;
        this.system = system;
        // Registers at once, so the window counts as open from construction.
        system.addWindow(window);
    }

    public Kong getKong() {
        return kong;
    }

    /** Attaches the Kong to the window and initializes it. */
    public void setKong(Kong kong) {
        this.kong = kong;
        // The field is set first so that getKong() works inside the Kong's init().
        kong.attach(window);
    }

    public synchronized void addListener(KongWindowListener listener) {
        listeners.add(listener);
    }

    private synchronized List<KongWindowListener> listeners() {
        // Returns a copy, so listeners may add listeners while events fire, and no lock is held
        // during the calls.
        return new ArrayList<KongWindowListener>(listeners);
    }

    public void fireOpened() {
        for (KongWindowListener l : listeners()) {
            l.kongWindowOpened(window);
        }
    }

    public void fireActivated() {
        for (KongWindowListener l : listeners()) {
            l.kongWindowActivated(window);
        }
    }

    public void fireDeactivated() {
        for (KongWindowListener l : listeners()) {
            l.kongWindowDeactivated(window);
        }
    }

    /** @return true when every listener lets the window close */
    public boolean fireClosing() {
        for (KongWindowListener l : listeners()) {
            // The first refusal stops the loop; later listeners are not asked.
            if (!l.kongWindowClosing(window)) {
                return false;
            }
        }
        return true;
    }

    /** Once: removes the window from its system, disposes the Kong and tells the listeners. */
    public void fireClosed() {
        // The flag is tested and set under the lock so that only the first call proceeds; the work
        // runs outside the lock.
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        // Order: leave the system, dispose the Kong, then tell the listeners.
        system.removeWindow(window);
        if (kong != null) {
            kong.detach();
        }
        for (KongWindowListener l : listeners()) {
            l.kongWindowClosed(window);
        }
    }
}
