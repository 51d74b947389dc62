/*
 * Static helpers for the SmartSave cache and its dialogs. Cache paths are built from the system
 * cache directory plus the logged-in user's key, and directories are created as a side effect.
 * Cached copies carry a ".sbf" suffix, which applySbfSuffix adds or strips and collectSbfFiles
 * searches for. Other helpers build the WebDAV url, format messages, prune empty cache
 * directories, delete cache files, run Save As for a cached copy and print log lines to standard
 * output. The path, url and network helpers read the current LoginInfo from ManagerBase.
 */
package com.tf.smartsave;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.SystemEnv;
import com.tf.io.XFile;

import java.awt.Component;
import java.io.File;
import java.util.LinkedList;

public class SmartSaveUtil {

	public static String getCachePath(String url) {
		// Example: cache dir C, user key K and url "x/online/a/b" give "C/K/a/b"; the directory is
		// created if it is missing.
		StringBuffer sbfCachePath = new StringBuffer(SystemEnv.getCurrent().getCacheDir());
		sbfCachePath.append("/");
		sbfCachePath.append(getUserKey());
		sbfCachePath.append("/");
		sbfCachePath.append(getRelativePath(url));

		XFile cacheDir = new XFile(sbfCachePath.toString());
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return sbfCachePath.toString();
	}

	/**
	 * get cache root, from SystemEnv.getCurrent().getCacheDir()
	 */
	public static String getCacheRoot() {
		// Same as getCachePath without the relative part, so the result ends in "/".
		StringBuffer sbfCachePath = new StringBuffer(SystemEnv.getCurrent().getCacheDir());
		sbfCachePath.append("/");
		sbfCachePath.append(getUserKey());
		sbfCachePath.append("/");
		
		XFile cacheDir = new XFile(sbfCachePath.toString());
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return sbfCachePath.toString();
	}

	/**
	 * true always appends ".sbf", even when it is already there; false strips one trailing ".sbf",
	 * so "a.doc.sbf" becomes "a.doc", and any other name is returned unchanged.
	 */
	public static String applySbfSuffix(String filename, boolean isCachePath) {
		String newName = null;

		if (isCachePath) {
			newName = filename + ".sbf";
		} else if (filename.endsWith(".sbf")) {
			newName = filename.substring(0, filename.length() - ".sbf".length());
		} else {
			newName = filename;
		}

		return newName;
	}

	/**
	 * Recurses depth-first, extending the prefix with each directory's name and "/". Starting with
	 * "" on a root holding d/x.sbf and y.sbf, it adds "d/x.sbf" and "/y.sbf". parent must be a
	 * readable directory.
	 */
	public static LinkedList collectSbfFiles(File parent, LinkedList list, String relativePath) {
		String currentPath = relativePath;
		File[] files = parent.listFiles();
		for (int i = 0; i < files.length; i++) {
			File item = files[i];
			if (item.isDirectory()) {
				if (item.getName().equals("/")) {
					collectSbfFiles(item, list, currentPath);
				} else {
					collectSbfFiles(item, list, currentPath + item.getName() + "/");
				}
			} else {
				if (item.getName().endsWith(".sbf")) {
					if (!currentPath.equals("")) {
						list.add(currentPath + item.getName());
					} else {
						list.add("/" + item.getName());
					}
				}
			}
		}
		return list;
	}

	/**
	 * Works bottom-up: a non-empty subdirectory is pruned first and then deleted if nothing is
	 * left. Files are never deleted and cacheRoot itself is kept, so root/u/a (empty) beside
	 * root/u/b/f removes only a.
	 */
	public static void deleteEmptyDirectories(File cacheRoot) {
		File[] loginDirs = cacheRoot.listFiles();
		for (int i = 0; i < loginDirs.length; i++) {
			File loginDir = loginDirs[i];
			if (loginDir.isDirectory()) {
				if (loginDir.listFiles().length > 0) {
					deleteEmptyDirectories(loginDir);
				}
				
				if(loginDir.listFiles().length == 0) {
					loginDir.delete();
				}
			}
		}
	}
	
	/**
	 * build a webdav url for current user.
	 */
	public static String buildWebdavUrl() {
		StringBuffer sbf = new StringBuffer();

		String host = getServerHost();
		String ukey = getUserKey();
		if (host == null || ukey == null) {
			return null;
		}

		sbf.append("http://");
		sbf.append(getServerHost());
		sbf.append("/");

		sbf.append("tfwebdav");

		sbf.append("/");
		sbf.append(getUserKey());
		sbf.append("/");
		return sbf.toString();
	}
	
	public static final String formatMessage(String key, String str){
		String message = ResourceStrings.getString(key);
		// Replaces every "@@@" in the localized text with str.
		return message.replace("@@@", str);
	}

	public static boolean isAvailable() {
		return true;
	}

	public static boolean isSupported() {
		return true;
	}

	public static boolean isValidPath(String url) {
		return com.tf.common.util.PathUtil.isValidPath(url);
	}

	/**
	 * Returns false both for a missing file and for a failed delete; only the failed delete is
	 * logged.
	 */
	public static boolean deleteCacheFile(XFile file) {
		boolean isDeleted = false;
		if (file.exists()) {
			isDeleted = file.delete();
			if (isDeleted) {
				SmartSaveUtil.log("Delete Cache File", file.getName());
			} else {
				SmartSaveUtil.log("File Delete Fail :: File Lock Error", file
						.getName());
			}
		}
		return isDeleted;
	}

	public static boolean isNetworkAvailable() {
		return ManagerBase.getInstance().getLoginInfo().isConnected();
	}
	
	// FOR LOG =====================================

	public static void logInt(final String where, final int n) {
		log(where, String.valueOf(n));
	}

	public static void logLong(final String where, final long n) {
		log(where, String.valueOf(n));
	}

	public static void logFlag(final String where, final boolean b) {
		log(where, String.valueOf(b));
	}

	public static void log(final String where, final String msg) {
		System.out.println("==/==  SmartSave Log : " + where + " / " + msg);
	}

	private static String getUserKey() {
		return ManagerBase.getInstance().getLoginInfo().getUserKey();
	}

	private static String getServerHost() {
		return ManagerBase.getInstance().getLoginInfo().getServerHost();
	}

	/**
	 * The result is everything after "online" plus one more character, or, without "online", after
	 * the user key plus one character; "x/online/a/b" gives "a/b".
	 */
	public static String getRelativePath(String absPath) {
		String relative = null;
		String ONLINE = "online";

		int onlineIndex = absPath.indexOf(ONLINE);
		if (onlineIndex > -1) {
			relative = absPath.substring(onlineIndex + 1 + ONLINE.length(),
					absPath.length());
		} else {
			relative = absPath.substring(absPath.indexOf(getUserKey()) + 1
					+ getUserKey().length(), absPath.length());
		}

		return relative;
	}

	private static boolean renameFile(XFile source, XFile target) {
		if (source.exists()) {
			if (source.renameTo(target)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false on cancel, on no file chosen, or when the rename succeeds, and true only when
	 * a target was chosen and the rename failed. A chosen name lacking the default name's
	 * extension gets it appended, so "r2" with default "r.ppt" becomes "r2.ppt".
	 */
	public static boolean saveAsDialog(Component parent, XFile sbf) {
		String defName = applySbfSuffix(sbf.getName(), false);
		IFileDialog dialog = FileDialogFactory.createFileDialog(parent, "Save As", 1, 11);
		String[][] types = getFileTypes(defName);
		dialog.setFileFilters(types, 0);
		dialog.setFile(defName);
		dialog.setVisible(true);
		if (dialog.getResult() != 0) {
			return false;
		}
		if (dialog.getFile() != null && dialog.getDirectory() != null) {
			String path = dialog.getDirectory();
			String fileName = dialog.getFile();
			String ext = types[0][1];
			// ext is taken from the default name; a type getFileTypes does not know has none to add.
			if (ext != null && !fileName.endsWith(ext)) {
				fileName += "." + ext;
			}
			XFile file = new XFile(path + fileName);

			if (renameFile(sbf, file)) {
				return false;
			}
			
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds a single filter row; for a name not ending in .ppt, .doc or .xls, both entries stay
	 * null.
	 */
	private static String[][] getFileTypes(String defName) {
		String[][] types = new String[1][2];
		if (defName.endsWith(".ppt")) {
			types[0][0] = "Microsoft PowerPoint Presentation";
			types[0][1] = "ppt";
		} else if (defName.endsWith(".doc")) {
			types[0][0] = "Microsoft ";
			types[0][1] = "doc";
		} else if (defName.endsWith(".xls")) {
			types[0][0] = "Microsoft ";
			types[0][1] = "xls";
		}
		return types;
	}
}
