package com.tf.common.manager;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the applications' classes from their packages. The package manager set at start (local
 * or downloading) decides where packages come from; this base class loads from paths added to
 * it and counts every package as present.
 */
public class ClassLoaderManager {

    private static ClassLoaderManager packageManager;

    /**
     * The parent is this class's own loader, so classes it can already see are found there before
     * the added paths are searched.
     */
    private URLClassLoader loader = new URLClassLoader(new URL[0], ClassLoaderManager.class.getClassLoader());

    /**
     * Made lazily as the base manager when none was set. A later setPackageManager replaces it
     * only for callers that ask again.
     */
    public static synchronized ClassLoaderManager getInstance() {
        if (packageManager == null) {
            packageManager = new ClassLoaderManager();
        }
        return packageManager;
    }

    public static synchronized void setPackageManager(ClassLoaderManager manager) {
        packageManager = manager;
    }

    /**
     * Makes an application's packages ready to load its classes.
     * @return whether its packages are loaded
     * @throws NotSpecifiedApplicationException when no application id is given
     */
    public boolean loadApplication(String appId)
            throws NotSpecifiedApplicationException, IOException, PackageException {
        // An empty id is refused the same as null.
        if (appId == null || appId.length() == 0) {
            throw new NotSpecifiedApplicationException("no application id");
        }
        return loadPackage(appId);
    }

    /** Whether the application's packages are present. */
    public boolean isReady(String appId) throws MalformedURLException, PackageException {
        // The base manager counts every package as present, so loadApplication succeeds for any
        // non-empty id.
        return true;
    }

    /** Adds the application's packages to the class path. */
    public boolean loadPackage(String appId) throws MalformedURLException, PackageException, IOException {
        return isReady(appId);
    }

    /** Adds a jar or folder to the class path. */
    public synchronized void addClassPath(String path) throws IOException {
        File file = new File(path);
        // Fails at once for a missing path, rather than adding an entry that can never supply a
        // class.
        if (!file.exists()) {
            throw new IOException("file not exists:" + path);
        }
        // Each call builds a new loader with all earlier URLs plus the new one. Classes loaded
        // before keep the old loader, so a class loaded again after a path is added may be a
        // distinct Class.
        URL[] urls = loader.getURLs();
        URL[] more = new URL[urls.length + 1];
        System.arraycopy(urls, 0, more, 0, urls.length);
        more[urls.length] = file.toURI().toURL();
        loader = new URLClassLoader(more, ClassLoaderManager.class.getClassLoader());
    }

    public void addPath(String path) throws IOException {
        addClassPath(path);
    }

    public synchronized Class loadPackageClass(String className) throws ClassNotFoundException {
        // Static initializers run on load. The method is synchronized with addClassPath, so it
        // never sees a loader that is only half replaced.
        return Class.forName(className, true, loader);
    }

    public Class getApplicationClass(String className) throws ClassNotFoundException {
        return loadPackageClass(className);
    }

    public Class loadClass(String className) throws ClassNotFoundException {
        return loadPackageClass(className);
    }
}
