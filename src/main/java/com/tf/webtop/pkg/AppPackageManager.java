package com.tf.webtop.pkg;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.AppPackageInfo;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.AppRegistry;
import com.tf.common.manager.PackageCache;
import com.tf.common.manager.PackageException;
import com.tf.webtop.SystemProperties;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps an app id to its package archives, checks them against the package cache and adds their
 * local files to one shared class loader.
 */
public class AppPackageManager extends ClassLoaderManager {
	
	/**
	 * Cache the list of resources in an app.
	 */
	private Hashtable packageFiles = new Hashtable(10);
	
	/**
	 * Created on the first addClassPath call. If this class was itself loaded by a
	 * PackageClassLoader, that loader is reused so that packages join it.
	 */
	private PackageClassLoader launcherLoader = null;

	@Override
	public void addClassPath(String path)
			throws IOException {
		String absolutePath = new File(path).getAbsolutePath();
		File file = new File(absolutePath);
		// A missing file throws rather than being skipped, so loadPackage stops at the first
		// absent archive.
		if (file.exists()) {
			if(launcherLoader == null) {
				ClassLoader cl = this.getClass().getClassLoader();
				if(cl instanceof PackageClassLoader) {
					launcherLoader = (PackageClassLoader)cl;
				} else {
					launcherLoader = new PackageClassLoader();
				}
			}
			launcherLoader.addFile(file);
		} else {
			throw new IOException("file not exists:" + path);
		}
	}

	@Override
	public Class loadPackageClass(String classname)
			throws ClassNotFoundException {
		// Before system properties are initialized, the system class path is tried first. A
		// failure is swallowed and lookup falls through to the package loader below.
		if(!SystemProperties.getInstance().isInitialized()) {
			try {
				if(DebugLog.enabled) {
					DebugLog.log("SPM", "getClass() : Search system class path first.");
				}
				return Class.forName(classname);
			} catch(Exception e) {
				if(DebugLog.enabled) 
					e.printStackTrace();
			}
		}
        // If no path has ever been added, no loader exists and lookup stays on Class.forName.
        return launcherLoader == null ? Class.forName(classname) : launcherLoader.loadClass(classname);
	}


	/**
	 * Test whether the entire package for specific app id exists locally.
	 */
	@Override
	public boolean isReady(String appId)
			throws MalformedURLException, PackageException {
		if (appId == null) throw new PackageException("Application ID is null, illegal.");
		
		// Before initialization every app counts as ready, and the cache is not consulted.
		if(!SystemProperties.getInstance().isInitialized()) {
			return true;
		}

		PackageCache mgr = PackageCache.getInstance();
		// if we remember it is ready, then let's assume it is ready. 
		if (mgr.isAppReady(appId)) return true;
		
		// One stale resource makes the whole app not ready. Readiness is recorded only when every
		// resource passes, and once recorded it is not checked again here.
		Vector resources = resolvePackageFiles(appId);
		PackageResource current = null;
		for (int ii = 0; ii < resources.size(); ++ii) {
			current = (PackageResource)resources.elementAt(ii);
			if (! current.isUpToDate()) {
				return false;
			}
		}
		mgr.setAppReady(appId);
		return true;
	}

    /**
	 * List of packages that are not locally available.
	 *
	 * @exception MalformedURLException
	 * @exception PackageException
	 */
	public Vector getPendingFiles(String appId)
			throws MalformedURLException, PackageException {
		if (appId == null) throw new PackageException("Application ID is null, illegal.");
		
		PackageCache mgr = PackageCache.getInstance();
		// if we remember it is ready, then let's assume it is ready. 
		if (mgr.isAppReady(appId)) return null;
		
		Vector resources = resolvePackageFiles(appId);
		Vector ret = new Vector(resources.size());
		PackageResource current = null;
		for (int ii = 0; ii < resources.size(); ++ii) {
			current = (PackageResource)resources.elementAt(ii);
			if (! current.isUpToDate()) {
				// check protocol
				if (current.getUrl().getProtocol().equals("file")) {
					// skip it
				} else {
					ret.add(current);
				}
			}
		}
		return ret;
	}

    /**
     * Load resources for specific application. This will load resources 
     * only if the entire resources are available on local disk.
     */
	@Override
	public boolean loadPackage(String appId)
            throws MalformedURLException, PackageException, IOException {
		// Fetches and then checks again. Class path entries are added only once every resource is
		// current.
		if (!isReady(appId)) PackageDownloader.fetch(getPendingFiles(appId));
		if(!isReady(appId)) {
			return false;
		}
		Vector resources = resolvePackageFiles(appId);
		for (int ii = 0; ii < resources.size(); ++ii) {
			addClassPath(((PackageResource)resources.elementAt(ii)).getLocalPath());
		}

		return true;
	}

	/**
	 * Resolve URL strings to local file path. Keep package/file resolution info.
	 *
	 * @return Vector of PackageResource
	 * @exception MalformedURLException  when URL is not valid.
	 * @exception PackageException  when package/file could not be found.
	 */
	private Vector resolvePackageFiles(final String appId)
			throws MalformedURLException, PackageException {
		// if resources for this app has already been listed, then just return it. 
		if (appId == null) throw new PackageException("Application ID is null, illegal.");
		
		Vector resources = null;
		// Results are kept per app id for the life of this manager, so later registry changes for
		// the same id are not seen. If an exception is thrown mid-loop, nothing is stored and the
		// next call resolves again.
		if (packageFiles.containsKey(appId) ) {
			return (Vector)packageFiles.get(appId);
		} else {
			AppPackageInfo pkg = getPackageInfo(appId);
			int pkgNum = pkg.getPackageCount();
			String remotePath = AppRegistry.getInstance().getCodeBase();
			resources = new Vector(pkgNum);
			PackageResource wrapper = null;
			String locator = null;
			for (int ii = 0; ii < pkgNum; ++ii) {
				locator = pkg.getLocator(ii);
				// If locator is starting with "http://", "https://" or "ftp://"
				// the locator is not changed.
				if (locator.indexOf("http://") == 0 || locator.indexOf("https://") == 0 || locator.indexOf("ftp://") == 0) {
					wrapper = PackageResource.fromUrl(new URL(locator));
					resources.add(wrapper);
				} 
				// If locator is starting with "/", the locator becomes URL
				else if(locator.startsWith("/")){
					try {
						InetAddress localhost = InetAddress.getLocalHost();
						String hostAddress = localhost.getHostAddress();
						wrapper = PackageResource.fromUrl(new URL("http://" + hostAddress  + locator));
						resources.add(wrapper);
                    } catch(UnknownHostException e) {
						// A failed host lookup is reported as MalformedURLException, so callers
						// handle one exception type.
						throw new MalformedURLException(e.getMessage());
                    }
				} 
				// If locator doesn't match the above 2, 
				// the locator becomes relative path for specific URL.
				else {
					wrapper = PackageResource.fromUrl(new URL(remotePath + locator));
					resources.add(wrapper);
				}
				
			}
			packageFiles.put(appId, resources);
		}
		return resources;
	}

	/**
	 * A null package and a package with zero locators are both rejected with the same message.
	 */
	private AppPackageInfo getPackageInfo(final String appId) throws PackageException {
		AppPackageInfo pkg = AppRegistry.getInstance().getPackage(appId);
		if (pkg != null) {
			if (pkg.getPackageCount() <= 0) {
				throw new PackageException("Package Not Specified for "+ appId);
			}
		} else {
			throw new PackageException("Package Not Specified for "+ appId);
		}
		return pkg;
	}
}
