/*
 * Tracks the application windows of each product type and decides when the program may exit. The
 * inherited kongApps map holds one KongApp per type, each with its own WindowSystem of windows.
 * kongs keeps registered windows in order, with the most recently added or re-added one last.
 * lockedApps marks applications that findEmptyApplication must skip. Cleanup closes windows one at
 * a time and drops a type only after all its windows have closed; a shutdown hook saves the
 * session when the JVM stops.
 */
package com.tf.webtop;

import com.tf.common.api.ApplicationApi;
import com.tf.common.awt.ImageLoader;
import com.tf.common.debug.DebugLog;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongApp;
import com.tf.common.kong.KongWindow;
import com.tf.common.kong.WindowSystem;
import com.tf.common.manager.ProductInfo;
import com.tf.common.manager.SessionManager;
import com.tf.io.XFUtil;
import com.tf.webtop.toolbar.PrefsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/*
 * This class is a session Manager for Kong applications and Kong applications' windows.
 */
public class WebtopSessionManager extends SessionManager {

    public static final String defaultName = "default";
    /**
     * When quick launch is supported, the program stays alive with no windows open, so shouldExit
     * never returns true.
     */
    static boolean persistent = SystemProperties.getInstance().supportsQuickLaunch();
    private Vector kongs = new Vector();
    private Vector lockedApps = new Vector();

    public WebtopSessionManager() {
        // Runs when the JVM shuts down
        Runtime.getRuntime().addShutdownHook(new SessionSaveThread(this, "TFO SessionManager Backup Hook"));
    }

    private Vector listWindows(int type) {
        Vector windows = new Vector();
        // An unknown type gives an empty vector rather than null.
        KongApp app = (KongApp) kongApps.get(type);
        if (app == null)
            return windows;
        WindowSystem windowSystem = app.getWindowSystem();
        int length = windowSystem.getWindowCount();
        KongWindow window = null;
        for (int i=0 ; i<length ; i++) {
            window = windowSystem.getWindow(i);
            windows.add((ApplicationApi) window.getKong());
        }
        return windows;
    }

    public KongApp createKongApp(int type) {
        KongApp kongApp = null;
        // Only types 0 to 4 are mapped; any other type returns null.
        switch (type) {
        case 0:
            kongApp = new WebtopKongApp(type, ProductInfo.resolve("@@PRODUCT@@"));
            kongApp.setAppImage(ImageLoader.loadImage("com/tf/webtop/images/icons.png", getClass()));
            break;
        case 1:
            kongApp = new WebtopKongApp(type, ProductInfo.resolve("@@TFCALC@@"));
            kongApp.setAppImage(ImageLoader.loadImage("com/tf/webtop/images/icon_calc.png", getClass()));
            break;
        case 2:
            kongApp = new WebtopKongApp(type, ProductInfo.resolve("@@TFWRITE@@"));
            kongApp.setAppImage(ImageLoader.loadImage("com/tf/webtop/images/icon_write.png", getClass()));
            break;
        case 3:
            kongApp = new WebtopKongApp(type, ProductInfo.resolve("@@TFSHOW@@"));
            kongApp.setAppImage(ImageLoader.loadImage("com/tf/webtop/images/icon_show.png", getClass()));
            break;
        case 4:
            kongApp = new WebtopKongApp(type, ProductInfo.resolve("@@TFPREMIUM@@"));
            kongApp.setAppImage(ImageLoader.loadImage("com/tf/webtop/images/icon_file_manager.png", getClass()));
            break;
        }
        return kongApp;

    }

    @Override
    public synchronized void lock(ApplicationApi app) {
        // Nulls and duplicates are ignored, so one unLock clears a lock however many times lock
        // was called.
        if (app != null && !lockedApps.contains(app)) {
            lockedApps.add(app);
        }
    }

    @Override
    public synchronized void unLock(ApplicationApi app) {
        if (app != null && lockedApps.contains(app)) {
            lockedApps.remove(app);
        }
    }

    public synchronized boolean isLock(ApplicationApi app) {
        boolean result = false;
        if (app != null) {
            result = lockedApps.contains(app);
        }
        return result;
    }

    /*
     *  Called when TFO is exiting
     */
    @Override
    public void tfoExit() {
        ProfileManager.getInstance().saveProfile();
        // Save System properties
        SystemProperties.getInstance().saveProperties();
        if (DebugLog.enabled)
            System.out.println(">>>>>>>>>>  TFO SESSION EXIT <<<<<<<<<<<");
    }

    /**
     * Checks whether Kong should shut down
     */
    @Override
    public boolean shouldExit() {
        boolean exit = false;

        // Without quick launch, the program exits only when the preferences window is hidden and
        // no application remains; for example, one open document keeps it running.
        if (persistent == false) {
            PrefsManager prefsManager = PrefsManager.getInstance();
            if (prefsManager.isShowing() || getApplicationSize() > 0)
                exit = false;
           else
               exit = true;
        }
        return exit;
    }

    /**
     * Closes all applications
     * @return success or not.
     */
    @Override
    public boolean cleanup() {
        boolean result = true;

        Set keySet = kongApps.keySet();
        // The keys are copied first because the loop removes entries from kongApps, which would
        // disturb an iterator over its live key set.
        List keyList = new ArrayList();
        keyList.addAll(keySet);
        Iterator keyIterator = keyList.iterator();

        while (keyIterator.hasNext()) {
            Integer key = (Integer) keyIterator.next();
            KongApp app = (KongApp) kongApps.get(key);
            if (app == null) {
                continue;
            }
            result = closeWindows(app.getWindowSystem());
            // Stops at the first type whose windows refuse to close. Types already closed stay
            // removed; the refusing type and any not yet reached stay registered.
            if (!result) {
                break;
            }
            app = null;
            kongApps.remove(key);
        }

        return result;
    }

    private boolean closeWindows(WindowSystem windowSystem) {
        boolean result = true;

        int windows = windowSystem.getWindowCount();
        // Always takes window 0 and re-reads the count after each close, so no index goes stale as
        // windows leave the system.
        while (windows > 0) {
            KongWindow window = windowSystem.getWindow(0);

            String recentPath = null;
            ApplicationApi application = (ApplicationApi) window.getKong();

            // The path is read before requestClose; windows with no file path get no
            // FileCloseTask.
            recentPath = application.getFilePath();

            result = window.requestClose();
            if (result == false)
                break;

            if (recentPath != null) {
                XFUtil.getExecutor().execute(new FileCloseTask(this, recentPath));
            }
            windows = windowSystem.getWindowCount();
        }
        return result;
    }

    @Override
    public boolean cleanup(int appType) {
        Integer key = Integer.valueOf(appType);
        KongApp app = (KongApp) kongApps.get(key);
        // A type with no KongApp counts as already cleaned up.
        if (app == null) {
            return true;
        }
        // A refusal leaves this type registered with whatever windows are still open.
        boolean result = closeWindows(app.getWindowSystem());
        if (result) {
            app = null;
            kongApps.remove(key);
        }
        return result;
    }

    private void addKong(Kong kong) {
        if (kongs.contains(kong)) {
            // Move the kong to the end of the list.
            if (kongs.indexOf(kong) != (kongs.size()-1)) {
                kongs.remove(kong);
                kongs.add(kong);
            }
        } else {
            kongs.add(kong);
        }
    }

    private void removeKong(Kong kong) {
        if (kongs.contains(kong)) {
            kongs.remove(kong);
        }
    }

    @Override
    public ApplicationApi getApplication(int index) {
        // The index follows kongs order; an index outside 0 to size minus one throws from
        // Vector.get.
        return (ApplicationApi) ((Kong) kongs.get(index));
    }

    /**
     * Adds the window listeners to the kong and registers it.
     */
    @Override
    public void initializeKong(Kong kong) {
        kong.getKongWindow().addKongWindowListener(new WindowEventHandler());
        kong.getKongWindow().addKongWindowListener(new SessionWindowListener(this));
        addKong(kong);
    }

    /**
     * Finds an empty kong
     * @return an empty kong
     */
    @Override
    public ApplicationApi findEmptyApplication(int appId) {
        ApplicationApi emptyApp = null;

        // The int id is boxed to Integer, matching the Integer keys that cleanup uses.
        KongApp app = (KongApp) kongApps.get(appId);
        if (app == null) {
            return null;
        }

        WindowSystem windowSystem = app.getWindowSystem();
        int windows = windowSystem.getWindowCount();
        for (int i=0 ; i<windows ; i++) {
            KongWindow window = windowSystem.getWindow(i);
            ApplicationApi application = (ApplicationApi) window.getKong();
            // Returns the first window, in window-system order, whose application can open a file
            // and is not locked; returns null when there is none.
            if (application.canOpen() && !isLock(application)) {
                emptyApp = application;
                break;
            }
        }

        return emptyApp;
    }
   /**
    * Finds the kong that has the given file open
    */
    @Override
    public ApplicationApi findOpendApplication(int appId, String filePath) {
        ApplicationApi openedApp = null;

        KongApp app = (KongApp) kongApps.get(appId);
        if (app == null) {
            return null;
        }

        WindowSystem windowSystem = app.getWindowSystem();
        int windows = windowSystem.getWindowCount();
        for (int i=0 ; i<windows ; i++) {
            KongWindow window = windowSystem.getWindow(i);
            ApplicationApi application = (ApplicationApi) window.getKong();
            String openedFilePath = application.getFilePath();
            // This is an exact string match; a null filePath never matches, because equals(null)
            // is false for any stored path.
            if (openedFilePath != null && openedFilePath.equals(filePath)) {
                openedApp = application;
                break;
            }
        }
        return openedApp;
    }

    // Accessors for the helper classes
    static Vector listWindowsOf(WebtopSessionManager manager, int type) {
        // These static entry points let helper classes in this package reach the private methods.
        return manager.listWindows(type);
    }

    static void addKongTo(WebtopSessionManager manager, Kong kong) {
        manager.addKong(kong);
    }

    static void removeKongFrom(WebtopSessionManager manager, Kong kong) {
        manager.removeKong(kong);
    }
}
