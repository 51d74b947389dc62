package com.tf.common.manager;

import com.tf.common.kong.Kong;
import com.tf.common.net.login.LoginContext;
import com.tf.common.net.login.LoginInfo;
import com.tf.common.net.login.LoginManager;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.LoginSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuBar;

/**
 * The hub of the managers: the application manager in force, the objects and services the
 * program registers, and the product's switches (system properties):
 * <ul>
 * <li>tfo.premium - the premium edition with its module, login and tray items (false)</li>
 * <li>tfo.cmdserver.enabled - single instance with the command server (true)</li>
 * <li>tfo.quicklaunch.restricted - no resident tray (false)</li>
 * <li>tfo.start.enabled - the start application (false)</li>
 * <li>tfo.vendor.mode - a vendor build (false)</li>
 * <li>tfo.license.file - the licence file decides (false)</li>
 * <li>tfo.edition - the edition code (0)</li>
 * </ul>
 * Launch requests are handed to the subclass's hooks.
 */
public abstract class ManagerBase {

    /**
     * Null until setInstance is called. The static helpers then do nothing or answer false.
     */
    private static ManagerBase instance;

    private final Map<String, Object> objects = new HashMap<String, Object>();

    private final List<ManagedService> services = new ArrayList<ManagedService>();

    private LoginManager loginManager;

    public static ManagerBase getInstance() {
        return instance;
    }

    public static void setInstance(ManagerBase manager) {
        instance = manager;
    }

    /** Lets the manager in force initialize itself. */
    public static void initManagers() {
        if (instance != null) {
            instance.onInit();
        }
    }

    public static int getEdition() {
        // Integer.getInteger gives the default 0 when the property is unset or not a number.
        return Integer.getInteger("tfo.edition", 0).intValue();
    }

    public static boolean isPremiumEnabled() {
        // Boolean.getBoolean is true only for "true" (case ignored), so an unset switch is off.
        // tfo.cmdserver.enabled is the one switch that defaults to on.
        return Boolean.getBoolean("tfo.premium");
    }

    public static boolean supportsPremium() {
        // The four premium checks all read the same property and always agree.
        return isPremiumEnabled();
    }

    public static boolean isPremiumEdition() {
        return isPremiumEnabled();
    }

    public static boolean isPremiumMode() {
        return isPremiumEnabled();
    }

    public static boolean isCommandServerEnabled() {
        return Boolean.parseBoolean(System.getProperty("tfo.cmdserver.enabled", "true"));
    }

    public static boolean isQuickLaunchRestricted() {
        return Boolean.getBoolean("tfo.quicklaunch.restricted");
    }

    public static boolean isStartApplicationEnabled() {
        return Boolean.getBoolean("tfo.start.enabled");
    }

    public static boolean isVendorMode() {
        return Boolean.getBoolean("tfo.vendor.mode");
    }

    public static boolean usesLicenseFile() {
        return Boolean.getBoolean("tfo.license.file");
    }

    /** The Mac runtime has the reopen event (every supported Java has). */
    public static boolean isModernRuntime() {
        return true;
    }

    public static boolean isLoggedIn() {
        // False without a manager or without a registered login model.
        LoginModel model = instance == null ? null : instance.getLoginModel();
        return model != null && model.isLoggedIn();
    }

    public static void showApplicationNotSpecifiedError() {
        if (instance != null) {
            instance.showError("No application was specified.");
        }
    }

    /** Registers an object under a name. */
    public void register(String name, Object object) {
        // Objects are locked on the map and services on this, so registering an object never waits
        // for addService or execute.
        synchronized (objects) {
            objects.put(name, object);
        }
    }

    public void putObject(String name, Object object) {
        register(name, object);
    }

    private Object getObject(String name) {
        synchronized (objects) {
            return objects.get(name);
        }
    }

    public synchronized void addService(ManagedService service) {
        services.add(service);
    }

    /**
     * Runs a command: an application id launches that application (with the data as the
     * document path); anything else goes to the services.
     */
    public void execute(String command, Object data) {
        if (command == null) {
            return;
        }
        // Application ids are checked first, so a service never receives a command equal to a
        // registered id. The data must then be a String or null, or the cast throws
        // ClassCastException.
        if (AppRegistry.getInstance().getAppInfo(command) != null) {
            launch(command, (String) data);
            return;
        }
        // Handlers run on a copy taken under the lock. addService from another thread or from a
        // handler cannot disturb the loop, and no handler runs while holding the lock.
        List<ManagedService> copy;
        synchronized (this) {
            copy = new ArrayList<ManagedService>(services);
        }
        for (ManagedService service : copy) {
            // Every service gets every such command. An exception from one service stops the
            // services after it.
            service.handleEvent(command, data);
        }
    }

    /** Launches an application, given by name, id or main class, with a document or none. */
    public void launch(String app, String path) {
        // A name the registry cannot map is passed on as a class name. A null app reaches
        // executeClass as null.
        String className = app == null ? null : AppRegistry.getInstance().getClassForApp(app);
        executeClass(className != null ? className : app, path);
    }

    public void launchApplication(String className) {
        launch(className, null);
    }

    public void openFileWith(String className, String path) {
        launch(className, path);
    }

    /** Opens the document in the editor of its type. */
    public void open(String path) {
        openByExtension(path);
    }

    public void openFile(String path) {
        open(path);
    }

    /** Opens the document in the viewer of its type. */
    public void view(String path) {
        viewByExtension(path);
    }

    public void viewFile(String path) {
        view(path);
    }

    public void dispatchJob(String className, String path, String appId) {
        queueJob(className, path, appId);
    }

    public void showError(String message) {
        showMessage(message);
    }

    public void updateMenuBar(Kong kong, Object menuBar) {
        // The menu bar must be a JMenuBar or null, or the cast throws ClassCastException.
        setupMenuBar(kong, (JMenuBar) menuBar);
    }

    /** The premium login model, registered as "login", or null. */
    public LoginModel getLoginModel() {
        // An object of another type registered as "login" makes this throw ClassCastException.
        return (LoginModel) getObject("login");
    }

    public LoginContext getLoginContext() {
        return getLoginModel();
    }

    public LoginSession getLoginSession() {
        LoginModel model = getLoginModel();
        return model == null ? null : model.getSession();
    }

    /** The connection of the session; not connected without premium. */
    public LoginInfo getLoginInfo() {
        LoginModel model = getLoginModel();
        // Without a model this gives a fresh, unconnected LoginInfo on each call. With a model it
        // gives the session itself, which may be null.
        return model == null ? new LoginInfo() : model.getSession();
    }

    /** The login service, or null without premium. */
    public synchronized LoginManager getLoginManager() {
        LoginModel model = getLoginModel();
        if (model == null) {
            return null;
        }
        // Built once for the model seen first. If "login" is registered again later, the manager
        // stays bound to the earlier model.
        if (loginManager == null) {
            loginManager = new LoginManager(model);
        }
        return loginManager;
    }

    protected abstract void onInit();

    protected abstract void executeClass(String className, String path);

    protected abstract void queueJob(String className, String path, String appId);

    protected abstract void openByExtension(String path);

    protected abstract void viewByExtension(String path);

    protected abstract void showMessage(String message);

    protected abstract void setupMenuBar(Kong kong, JMenuBar menuBar);
}
