/*
 * Serves an application's classes from package files under the registry's code base. isReady
 * checks that every package listed for the app exists as a file, loadPackage then adds each file
 * to one class loader, and loadPackageClass asks that loader for classes. The loader is made on
 * the first added path and is shared by all apps. Until one path has been added, classes come from
 * Class.forName.
 */
package com.tf.webtop.pkg;

import com.tf.common.manager.AppPackageInfo;
import com.tf.common.manager.AppRegistry;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.PackageException;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Loads the applications from package files in the local code-base folder (a file: code base):
 * a package is ready when its files are there, and nothing is downloaded.
 */
public class LocalPackageManager extends ClassLoaderManager {

    private PackageClassLoader loader;

    /**
     * The code base must be a hierarchical file: URI, because the File(URI) constructor throws
     * IllegalArgumentException for any other kind.
     */
    private File packageFile(String locator) {
        return new File(new File(URI.create(AppRegistry.getInstance().getCodeBase())), locator);
    }

    private AppPackageInfo packageInfo(String appId) throws PackageException {
        AppPackageInfo info = appId == null ? null : AppRegistry.getInstance().getPackage(appId);
        // A null id, an unknown id and an app with no packages all fail the same way, so callers
        // get an exception rather than an empty load.
        if (info == null || info.getPackageCount() <= 0) {
            throw new PackageException("Package Not Specified for " + appId);
        }
        return info;
    }

    public boolean isReady(String appId) throws PackageException {
        AppPackageInfo info = packageInfo(appId);
        for (int i = 0; i < info.getPackageCount(); i++) {
            if (!packageFile(info.getLocator(i)).isFile()) {
                return false;
            }
        }
        return true;
    }

    public boolean loadPackage(String appId) throws PackageException, IOException {
        if (!isReady(appId)) {
            return false;
        }
        // packageInfo is looked up a second time here because isReady keeps its own copy of the
        // info.
        AppPackageInfo info = packageInfo(appId);
        for (int i = 0; i < info.getPackageCount(); i++) {
            addClassPath(packageFile(info.getLocator(i)).getPath());
        }
        return true;
    }

    public synchronized void addClassPath(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new IOException("file not exists:" + path);
        }
        // Both synchronized methods guard this lazily made loader, so adds that run at the same
        // time end up in a single loader.
        if (loader == null) {
            loader = new PackageClassLoader();
        }
        loader.addFile(file);
    }

    public synchronized Class loadPackageClass(String className) throws ClassNotFoundException {
        if (loader == null) {
            return Class.forName(className);
        }
        return loader.loadClass(className);
    }
}
