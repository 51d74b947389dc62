/*
 * Finds and runs application updates through one lazily created instance. checkForUpdate stores a
 * single update kind in updateType, with its comment and URL: while a launcher runs it asks the
 * install4j checker for an installer update and falls back to new jar files; with no launcher
 * running it compares a fetched powertool version. isUpdateAvailable and isType check again on
 * every call, while runUpdate and updateIfType check only while no kind is stored. A stored kind
 * is never set back to null, so later checks can only replace it.
 */
package com.tf.webtop;

import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.tf.common.debug.DebugLog;
import com.tf.webtop.launcher.update.Updater;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class UpdateManager {
	private static UpdateManager instance;

	private com.tf.webtop.launcher.update.UpdateSource updateSource = new com.tf.webtop.launcher.update.UpdateSource();
	private ComponentKeys updateType;
	private String updateComment = "";
	private URL updateUrl;

	private UpdateManager() {
	}

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}

		return instance;
	}

	public boolean isUpdateAvailable() {
		checkForUpdate();

		return updateType != null;
	}

	public boolean isType(ComponentKeys type) {
		if (type == null || !isUpdateAvailable()) {
			return false;
		}

		return type == updateType;
	}

	/**
	 * Returns null when the update source has no descriptor URL; otherwise appends the platform
	 * query parameter taken from Updater.PLATFORM.
	 */
	String buildUpdateUrl() {
		URL url = updateSource.getDescriptorUrl();
		if (url == null) {
			return null;
		}

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url.toString()).append('?').append(
				"platform").append('=').append(Updater.PLATFORM);

		return urlBuilder.toString();
	}

	private void checkForUpdate() {
		if (!isNoLauncherActive()) {
			String descriptorUrl = buildUpdateUrl();
			if (descriptorUrl == null) {
				return;
			}

			try {
				UpdateDescriptor descriptor = UpdateChecker.getUpdateDescriptor(
						descriptorUrl, ApplicationDisplayMode.GUI);
				UpdateDescriptorEntry entry = descriptor.getPossibleUpdateEntry();

				// An installer entry wins and returns at once, so the jar-file check below runs
				// only when there is no entry or the checker failed.
				if (entry != null) {
					updateType = ComponentKeys.INSTALLER;
					updateComment = entry.getComment();
					updateUrl = entry.getURL();
					return;
				}
			} catch (NoClassDefFoundError e) {
				// ignore here
				// - the class not defined error means that installer-updater is
				// unavailable
				System.err.println("cannot use installer-updater");
			} catch (Exception e) {
				// it just means that installer-updater is failed
				if (DebugLog.enabled) {
					DebugLog.log(getClass().getSimpleName(), 
							"cannot use installer-updater");
				}
			}

			// An IOException from the update source counts as no new jar files, which leaves any
			// earlier stored kind unchanged.
			boolean hasJarFiles = false;
			try {
				hasJarFiles = updateSource.hasNewJarFiles();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (hasJarFiles) {
				updateType = ComponentKeys.JAR_FILES;
				updateComment = updateSource.getUpdateComment();
			}

		} else if (checkPowertoolVersion()) {
			updateType = ComponentKeys.OPEN_DOWNLOAD_PAGE;
		}
	}

	/**
	 * Reads the whole response as the latest version string, using a system property to override
	 * the default address; a connection or read failure returns false.
	 */
	private boolean checkPowertoolVersion() {
		String url = System.getProperty("tfo.updater.powertool.versionurl",
				"http://updates.example/powertool/powertool.version");
		String crtVersion = "3.6.1219.82";
		String latestVersion;

		try {
			// open connection and get response (which should be the version
			// number)
			URLConnection c = new URL(url).openConnection();
			InputStream in = null;

			in = c.getInputStream();

			StringBuilder buf = new StringBuilder();
			int ch = -1;
			try {
				while ((ch = in.read()) != -1) {
					buf.append((char) ch);
				}
			} finally {
				in.close();
			}

			latestVersion = buf.toString().trim();

			// rather simplistic compare
			return crtVersion.compareTo(latestVersion) < 0;
		} catch (MalformedURLException e) {
			if (DebugLog.enabled) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			if (DebugLog.enabled) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Returns true only when no launcher type reports itself running, including when there are no
	 * launcher types.
	 */
	private boolean isNoLauncherActive() {
		com.tf.webtop.launcher.LauncherType[] launcherKeys = com.tf.webtop.launcher.LauncherType.values();

		for (int i = 0; i < launcherKeys.length; i++) {
			if (launcherKeys[i].isRunning()) {
				return false;
			}
		}
		return true;
	}

	URL getUpdateUrl() {
		return updateUrl;
	}

	/**
	 * A stored kind executes without a fresh check; only an empty one triggers checkForUpdate, and
	 * if that still finds nothing the call just prints a message.
	 */
	public void runUpdate() {
		if (updateType == null) {
			checkForUpdate();

			if (updateType == null) {
				System.err.println("the update is not available");
				return;
			}
		}

		updateType.execute();
	}

	/**
	 * A null type does nothing; a kind other than the stored one prints a message, otherwise
	 * runUpdate executes the stored kind.
	 */
	public void updateIfType(ComponentKeys type) {
		if (type == null) {
			return;
		}

		if (updateType == null) {
			checkForUpdate();
		}

		if (type != updateType) {
			System.err.println("the update is not available");
			return;
		}

		runUpdate();
	}

	public String getUpdateComment() {
		return updateComment;
	}

	public static boolean isUpdaterActive() {
		return Updater.isActive();
	}

	public static void resetUpdater() {
		Updater.reset(null);
	}

	public static void clearUpdater() {
		Updater.clear(null);
	}
}
