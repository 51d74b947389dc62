package com.tf.common.manager;

import com.tf.common.api.ApplicationApi;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the running applications: one Kong application per type, each with its windows.
 */
public abstract class SessionManager {

    private static SessionManager manager;

    /** Kong applications by type (Integer). */
    protected Map kongApps = new HashMap();

    public static SessionManager getManager() {
        return manager;
    }

    public static void setManager(SessionManager sessionManager) {
        manager = sessionManager;
    }

    /** Makes the Kong application of a type, or null for a type this session has none of. */
    public KongApp createKongApp(int type) {
        // The base session makes none, so getKongApp gives null for every type until a subclass
        // overrides this.
        return null;
    }

    /** The Kong application of the type, made on first use; null when there is none. */
    public synchronized KongApp getKongApp(int type) {
        KongApp app = (KongApp) kongApps.get(type);
        // A null result is not cached, so createKongApp is tried again on each call for that type.
        if (app == null) {
            app = createKongApp(type);
            if (app != null) {
                kongApps.put(type, app);
            }
        }
        return app;
    }

    public synchronized void unregisterApp(int type) {
        kongApps.remove(type);
    }

    /** The number of open application windows. */
    public synchronized int getApplicationSize() {
        int size = 0;
        List apps = new ArrayList(kongApps.values());
        for (Object app : apps) {
            // Counts windows across every application, not applications, so an application with no
            // windows adds nothing.
            size += ((KongApp) app).getWindowSystem().getWindowCount();
        }
        return size;
    }

    /** The application used last, or null. */
    public ApplicationApi getActiveApplication() {
        int size = getApplicationSize();
        // Takes the highest index as the one used last, so getApplication must keep the most
        // recent application at the end.
        return size == 0 ? null : getApplication(size - 1);
    }

    /** The application that has the document open, or null. */
    public ApplicationApi getApplication(String filePath) {
        // The size is read again on each pass, so the bound follows windows that open or close
        // during the search. A null path always gives null.
        for (int i = 0; i < getApplicationSize(); i++) {
            ApplicationApi app = getApplication(i);
            if (app != null && filePath != null && filePath.equals(app.getFilePath())) {
                return app;
            }
        }
        return null;
    }

    /** The application at an index, in the order of last use. */
    public abstract ApplicationApi getApplication(int index);

    /** Closes every window; false when one refused. */
    public abstract boolean cleanup();

    /** Closes the windows of one type; false when one refused. */
    public abstract boolean cleanup(int type);

    public abstract ApplicationApi findEmptyApplication(int type);

    public abstract ApplicationApi findOpendApplication(int type, String filePath);

    /** Joins a Kong that was put in a window to the session. */
    public abstract void initializeKong(Kong kong);

    public abstract void lock(ApplicationApi app);

    public abstract void unLock(ApplicationApi app);

    /** Whether the program should end now that a window closed. */
    public abstract boolean shouldExit();

    /** Saves the session's state as the program ends. */
    public abstract void tfoExit();
}
