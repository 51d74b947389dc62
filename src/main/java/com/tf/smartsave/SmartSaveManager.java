package com.tf.smartsave;

import com.tf.common.manager.ManagerBase;
import com.tf.io.FileStore;
import com.tf.io.StoreHandler;
import com.tf.io.StoreHandlerRegistry;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.io.File;
import java.io.IOException;

/**
 * Store handler backed by a local upload cache; register() installs SmartSaveUploader so saves go
 * through it.
 */
public class SmartSaveManager implements StoreHandler {

	/**
	 * for smartsave
	 */
	private UploadStore cache = new UploadStore();

	private static SmartSaveManager instance;

	public SmartSaveManager() {

	}

	/** The smart-save manager of the program. */
	public static synchronized SmartSaveManager getInstance() {
		if (instance == null) {
			instance = new SmartSaveManager();
		}
		return instance;
	}

	/** A click on the failure notice opens the upload dialog. */
	public void onNoticeClicked() {
		SmartSaveDialog.showDialog();
	}

	public void register() {
		XFUtil.setSaver(new SmartSaveUploader());
		StoreHandlerRegistry.setHandler(this);

	}

	/**
	 * save a file into a file to the cloud.
	 */
	public boolean storeFile(FileStore store, String parent, String name) {
		boolean success = false;

		// Only names with a cached copy are sent to the store; others report success and nothing
		// is done.
		if (cache.isCached(parent + name)) {
			String filename = SmartSaveUtil.getCachePath(parent) + name + ".sbf";
			XFile from = new XFile(filename);
			from.setMmioEnabled(false);

			try {
				XFUtil.unlock(null, from.getAbsolutePath());
				success = store.store(from, parent, name);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (success) {
				// The cache entry is only rewritten after a successful store; a failed attempt
				// stays as it was.
				cache.put(from, parent, name, true);
			}
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * clear cache stuff
	 */
	public void sync() {
		// Cache is cleared only when logged in and connected, so offline copies are kept for later
		// uploads.
		if (ManagerBase.isLoggedIn()) {

			if (SmartSaveUtil.isNetworkAvailable()) {
				cache.clear();
				clearCacheDir();
			}
		}
	}

	public void cacheFile(XFile from, String dst) {
		cache.put(from, dst, true);
	}

	/**
	 * getUploadTask
	 * @param url - upload path url
	 * @return UploadTask
	 */
	public FileUploader getUploadTask(String url) {
		return cache.get(url);
	}

	public void removeUpload(String dst) {
		cache.forget(dst);
	}

	public boolean hasUpload(String url) {
		return cache.contains(url);
	}

	public void deleteUpload(String url) {
		cache.delete(url);
	}

	/**
	 * 
	 * @return false if there is cached file uploading
	 */
	public boolean clearCache() {
		// Directories are cleared only when the cache had no active uploads; false tells
		// checkLogin to refuse the login.
		if (cache.clearIfIdle()) {
			clearCacheDir();
			return true;
		}
		return false;
	}

	private void clearCacheDir() {
		File cacheRoot = new File(SmartSaveUtil.getCacheRoot());
		SmartSaveUtil.deleteEmptyDirectories(cacheRoot);
	}

}
