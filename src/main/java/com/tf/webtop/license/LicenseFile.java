/*
 * Decides at startup whether the product may run, from the edition code and from license files
 * under the system directory. In desktop mode, checkLicense imports a key from the user file
 * unless the properties file exists and the stored key already validates; with no user file it
 * shows the error dialog. In the Linspire edition, an unlicensed copy gets a message and the
 * application exits, and any other edition gets the error dialog. Static helpers resolve file
 * names against the system directory and answer per-application editor checks through
 * LicenseManager.
 */
package com.tf.webtop.license;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;
import com.tf.common.util.CharsetProperties;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.launcher.LauncherComponent;
import com.tf.webtop.util.LaunchProgress;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class uses CDKey file(text) when not using NTService for Windows
 */
public class LicenseFile {

    private static LicenseFile instance = null;

    /**
     * Read once at class load from a system property. The static block below falls back to a
     * default name when the property is unset or empty.
     */
    static String iniPath = System.getProperty("tfo.ini.file");

    static {
        if (iniPath == null || iniPath.length() <= 0) {
            iniPath = "tfoini.properties";
        }
    }
    
    final static String wintfuserFileName = "wintfuser.ini";
    final static String userKey = "user";
    final static String pidKeyKey = "pidkey";
    final static String companyKey = "company";

    private LicenseFile() {}

    /**
     * Lazily creates the single instance. The class has no instance fields, so the object only
     * gives access to the non-static methods.
     */
    public static LicenseFile getInstance() {
        if (instance == null) {
            instance = new LicenseFile();
        }

        return instance;
    }

    /**
     * Check if the application is the editor mode or not. 
     * @param appCmd 2: write, 1: calc, 3: show
     * @return
     */
    public static boolean isEditorEnabled(int appCmd) {
        String appName = "";

        // Maps write (2), calc (1) and show (3) to editor component names. Any other code leaves
        // the name empty and is allowed without a check; for example, 4 returns true.
        switch (appCmd) {
            case 2:
                appName = "WRITE_EDITOR";
                break;
                
            case 1:
                appName = "CALC_EDITOR";
                break;
                
            case 3:
                appName = "SHOW_EDITOR";
                break;

            default:
                appName = "";
                break;
        }
        
        boolean ret;
        if (!appName.equals("")) {
            ret = isAppEnabled(appName);
        } else {
            ret = true;
        }
        
        return ret;
    }

    /**
     * Decides whether the named application may be executed.
     */
    public static boolean isAppEnabled( String appName) {
       
       // A valid main key enables every application. Otherwise the name must match a launcher
       // component, and an unknown name returns false.
       if (LicenseManager.getInstance().isLicensed()) {
           return true; 
       } 
       LauncherComponent launcherComponent = LauncherComponent.findByName(appName);
       if(launcherComponent==null)
           return false;
       
        return LicenseManager.checkApp(launcherComponent);
    }

    
    /**
     * Checks CDkey. If there is no valid CDKey, show dialog which user cannot
     * escape.
     *
     */
    public void checkLicense() {
        if (isDesktopMode()) {
            if (DebugLog.enabled) DebugLog.debug("[LM]:" + iniPath + " File = " + fileExists(iniPath));
            // With the properties file present, a valid stored key skips the import. Without that
            // file, the user file is read even if a key is already stored.
            if (fileExists(iniPath)) {
                if (!LicenseManager.getInstance().isLicensed()) {
                    if (DebugLog.enabled) DebugLog.debug("[LM]:" + wintfuserFileName + " File = " + fileExists(wintfuserFileName));
                    if (fileExists(wintfuserFileName)) {
                        // file exists
                        loadFromFile();
                    } else {
                        // cannot start
                        showErrorDialog();
                    }
                }
            } else {
                if (DebugLog.enabled) DebugLog.debug("[LM]:" + wintfuserFileName + " File = " + fileExists(wintfuserFileName));
                if (fileExists(wintfuserFileName)) {
                    // file exists
                    loadFromFile();
                } else {
                    // cannot start
                    showErrorDialog();
                }
            }
        } else if ( isLinspire() ) {
            System.out.println("Linspire");
            if ( !LicenseManager.getInstance().isLicensed() ) {
                LaunchProgress.end(null);
                // The message dialog is modal; the application exits once it is dismissed.
                JOptionPane.showMessageDialog(null, LicenseStrings.LICENSE_INSPIRE_ERROR_KEY, LicenseStrings.CDKEY_TITLE_REGISTER_KEY, JOptionPane.INFORMATION_MESSAGE);
                ThinkfreeOffice.exitApp();
            }
        } else {
            showErrorDialog();
        }
    }

    private static void showErrorDialog() {
        try {
            // invokeAndWait blocks the caller until the dialog task finishes on the event thread.
            // Interruption or an exception from the task is only printed, and checkLicense then
            // returns normally.
            SwingUtilities.invokeAndWait(new ErrorDialogTask());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * return whether the edition is desktop edition.
     * @return
     */
    public static boolean isDesktopMode() {
        return SystemProperties.getInstance().getEditionCode() == -1;
    }
    
    /**
     * return whether the edition is Linspire edition.
     * @return
     */
    public static boolean isLinspire() {
        return SystemProperties.getInstance().getEditionCode() == -2;
    }

    /**
     * Check if the file with the given name exists in the installed directory.
     * @param file
     * @return
     */
    public boolean fileExists(String file) {
        String sFile = resolvePath(file);
        if (sFile != null) {
            File f = new File(sFile);
            // File.exists also returns true for a directory with this name.
            return f.exists();
        }

        return false;
    }

    public static String getIniPath() {
        return resolvePath(iniPath);
    }
    
    public static String resolvePath(String sFileName) {
        // The system property takes precedence over the environment's system directory. For
        // example, a directory "base" and the name "wintfuser.ini" give "base", the platform
        // separator, then "wintfuser.ini".
        String sysDir = System.getProperty("tfo.sys.dir");
        if (sysDir == null) sysDir = SystemEnv.getCurrent().getSystemDir();

        return sysDir + File.separator + sFileName;
    }
    
    private void loadFromFile() {
        try {
            // read properties
            CharsetProperties prop = readIniFile();
            String user = prop.getProperty(userKey);
            String company = prop.getProperty(companyKey);
            String key = prop.getProperty(pidKeyKey);

            if (key != null) {
                if (LicenseManager.validateKey(key)) {
                    // file create
                    String fileName = resolvePath(iniPath);
                    File f = new File(fileName);
                    f.createNewFile();
                    LicenseManager.getInstance().setCompany(company);
                    LicenseManager.getInstance().setUser(user);
                    LicenseManager.storeKey(key);
                } else {
                    if (DebugLog.enabled) DebugLog.debug("[LM]:cdkey invalid...");
                    // Both an invalid key and a missing key end the application.
                    ThinkfreeOffice.exitApp();
                }
            } else {
                if (DebugLog.enabled) DebugLog.debug("[LM]:cdkey not exist in file");
                // given string is not key
                ThinkfreeOffice.exitApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String newFileName = resolvePath(iniPath);
    }

    private CharsetProperties readIniFile() {
        CharsetProperties prop = null;
        try {
            FileInputStream fis = null;

            String fileName = resolvePath(wintfuserFileName);

            prop = new CharsetProperties();
            File f = new File(fileName);
            fis = new FileInputStream(f);
            // The file is decoded as EUC-KR, which fixes how non-ASCII user and company names are
            // read.
            prop.load(fis, "EUC-KR");
            // read properties
            return prop;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
