package com.tf.common.manager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * The registry of the suite's applications and packages, read from AppRegistry.properties beside
 * this class:
 * <pre>
 * version, revision, codebase, locales.ui, locales.app (comma lists), apps (the ids),
 * app.ID.class, app.ID.doctypes (extensions), app.ID.packages (locators),
 * package.FILE.size, package.FILE.checksum (Adler32; -1 when unknown)
 * </pre>
 * -Dtfo.codebase overrides the code base, which otherwise defaults to ${tfo.home}/packages/.
 * Application ids end in _EDITOR or _VIEWER; an application's name is the part before.
 */
public class AppRegistry {

    private static AppRegistry instance;

    private final Properties data;

    /**
     * Keeps the order of the apps list, so "first" in lookups means first listed.
     */
    private final Map<String, AppInfo> apps = new LinkedHashMap<String, AppInfo>();

    AppRegistry(Properties data) {
        this.data = data;
        for (String id : list("apps")) {
            // Doc types are lower-cased with Locale.US so the result does not depend on the
            // default locale.
            apps.put(id, new AppInfo(id, data.getProperty("app." + id + ".class"),
                    data.getProperty("app." + id + ".doctypes", "").toLowerCase(Locale.US)));
        }
    }

    public static synchronized AppRegistry getInstance() {
        if (instance == null) {
            Properties data = new Properties();
            // A missing resource gives an empty registry; on a read error the trace is printed and
            // the registry is still made.
            try (InputStream in = AppRegistry.class.getResourceAsStream("AppRegistry.properties")) {
                if (in != null) {
                    data.load(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            instance = new AppRegistry(data);
        }
        return instance;
    }

    private List<String> list(String key) {
        List<String> values = new ArrayList<String>();
        // Splits on commas, trims, and drops blanks: " a, ,b" gives [a, b].
        for (String value : data.getProperty(key, "").split(",")) {
            if (value.trim().length() > 0) {
                values.add(value.trim());
            }
        }
        return values;
    }

    public String[] getAppIds() {
        return apps.keySet().toArray(new String[apps.size()]);
    }

    /** @return the application, or null for an unknown id */
    public AppInfo getAppInfo(String appId) {
        return apps.get(appId);
    }

    /** The id of the first application with that main class, or null. */
    public String getAppIdForClass(String className) {
        for (AppInfo info : apps.values()) {
            if (info.getClassName() != null && info.getClassName().equals(className)) {
                return info.getId();
            }
        }
        return null;
    }

    /** The editor class of an application given by name ("WRITE") or id, or null. */
    public String getClassForApp(String app) {
        AppInfo info = apps.get(app);
        if (info == null) {
            // Falls back to NAME_EDITOR, so "write" becomes WRITE_EDITOR.
            info = apps.get(app.toUpperCase(Locale.US) + "_EDITOR");
        }
        return info == null ? null : info.getClassName();
    }

    /** The class of the first editor that opens the extension, or null. */
    public String getClassForExtension(String extension) {
        return findClass("_EDITOR", extension);
    }

    /** The class of the first viewer that opens the extension, or null. */
    public String getViewerClassForExtension(String extension) {
        return findClass("_VIEWER", extension);
    }

    public String getOpenClassName(String extension) {
        return getClassForExtension(extension);
    }

    public String getViewClassName(String extension) {
        return getViewerClassForExtension(extension);
    }

    private String findClass(String suffix, String extension) {
        if (extension == null) {
            return null;
        }
        // Matching ignores case; the registry's list is split on commas without trimming.
        String ext = extension.toLowerCase(Locale.US);
        for (AppInfo info : apps.values()) {
            if (info.getId().endsWith(suffix) && Arrays.asList(info.getDocTypes().split(",")).contains(ext)) {
                return info.getClassName();
            }
        }
        return null;
    }

    /** The package files of an application, or null when it has none listed. */
    public AppPackageInfo getPackage(String appId) {
        // Unknown ids give null. A known id with no packages listed gives a count of 0.
        if (!apps.containsKey(appId)) {
            return null;
        }
        return new AppPackageInfo(list("app." + appId + ".packages"));
    }

    /** The registry's revision; equal revisions are the same object. */
    public Object getRevision() {
        // Interned, so equal revisions compare equal with ==; a missing revision is "0".
        return data.getProperty("revision", "0").intern();
    }

    /** The version of a package file at this revision. */
    public PackageVersion getInfo(String packageName) {
        return new PackageVersion(packageName, (String) getRevision());
    }

    /** @return the size of the package file, or -1 when unknown */
    public long getSize(String packageName) {
        return number("package." + packageName + ".size");
    }

    /** @return the Adler32 checksum of the package file, or -1 when unknown */
    public long getChecksum(String packageName) {
        return number("package." + packageName + ".checksum");
    }

    private long number(String key) {
        try {
            // Missing or non-numeric values give -1; " 1024 " reads as 1024.
            return Long.parseLong(data.getProperty(key, "-1").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Where the package files lie, ending with "/". */
    public String getCodeBase() {
        // The system property wins over the registry; an empty result falls back to the install's
        // packages folder.
        String base = System.getProperty("tfo.codebase", data.getProperty("codebase", ""));
        if (base.length() == 0) {
            base = new File(SystemEnv.getCurrent().getInstallPath(), "packages").toURI().toString();
        }
        // The slash lets locators be appended directly: file:/x/packages becomes
        // file:/x/packages/.
        return base.endsWith("/") ? base : base + "/";
    }

    public Vector getUiLocales() {
        // A new Vector on each call, in the listed order.
        return new Vector<String>(list("locales.ui"));
    }

    public Vector getAppLocales() {
        return new Vector<String>(list("locales.app"));
    }

    /** Sets -Dtfo.version to the registry's version unless the start set it. */
    public void initVersion() {
        // A version set at start wins; with no registry version, nothing is set.
        if (System.getProperty("tfo.version") == null && data.getProperty("version") != null) {
            System.setProperty("tfo.version", data.getProperty("version"));
        }
    }
}
