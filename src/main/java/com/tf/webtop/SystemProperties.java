/*
 * Holds platform-dependent settings as a Properties table stored in a file, with a single instance
 * created on first use for the detected platform. That instance supplies the base directory,
 * startup and quick-launcher hooks. Display, locale, debug and premium options are string keys
 * that reach the file when saveProperties runs. Update checking is driven by marker entries under
 * the .update folder of tfo.home: the marker that exists selects the boot policy, and its
 * modification time paces the checks. Shutdown listeners are kept in a ShutdownSupport and
 * notified by fireListeners.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.SystemEnv;
import com.tf.common.manager.UserProfileManager;
import com.tf.webtop.event.ShutdownSupport;
import com.tf.webtop.event.SystemEventListener;
import com.tf.webtop.launcher.LauncherPlatform;
import com.tf.webtop.pref.BootUpdatePolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 시스템 의존 설정을 관리한다.
 * <ul>
 * <li/> tfo.updater.enabled - 업데이트 기능 활성화
 * </ul>
 */
public abstract class SystemProperties extends Properties {
    
    /** singleton 인스턴스 */
    private static SystemProperties instance;

    /**
     * Static session flag shared across instances, set through setActive.
     */
    static boolean active = false;
    
    /** 종료 이벤트를 발송하는 대상이다. */
    ShutdownSupport listeners = new ShutdownSupport();

    /**
     * Set by markInitialized; nothing here resets it.
     */
    private boolean initialized = false;

    private static final String storeComment = "System dependent information for Sample Suite(TM)";
    
    /**
     * Set from outside; isUpdateAvailable reports it only while the updater is enabled.
     */
    private boolean updateFlag = false;
    
    /**
     * Last policy detected or set; setBootMode compares against it to skip repeated work.
     */
    private BootUpdatePolicy bootMode = null;
    
    private static final String homeDir = System.getProperty("tfo.home", ".");
    
    /**
     * Markers live under tfo.home, which defaults to the working directory. The code here creates
     * them with mkdirs, so they are directories whose existence and modification time carry the
     * state.
     */
    private static final File updateDir = new File(homeDir, ".update");
    private static final File rebootMarker = new File(updateDir, ".reboot");
    private static final File startupMarker = new File(updateDir, ".startup");
    private static final File weekMarker = new File(updateDir, ".week");
    private static final File monthMarker = new File(updateDir, ".month");
    private static final File disabledMarker = new File(updateDir, ".disabled");
    
    /** flag of upgrade availability */
    private boolean upgradeAvailable;

    /**
     * Created on the first call and reused after that. The UAC test comes before the plain Windows
     * test, so it wins when both hold. Linux and any other platform both get the default subclass.
     * A null table means there are no defaults.
     */
    public static SystemProperties getInstance() {
        if (instance == null) {
            if (LauncherPlatform.isWindowsUac()) {
                instance = new UacSystemProperties(null);
            } else if (LauncherPlatform.isWindows()) {
                instance = new WindowsSystemProperties(null);
            } else if (LauncherPlatform.isMac()) {
                instance = new MacSystemProperties(null);
            } else if (LauncherPlatform.isLinux()) {
                instance = new DefaultSystemProperties(null);
            } else {
                instance = new DefaultSystemProperties(null);
            }
        }

        return instance;
    }

    /**
     * Reads the file at getFilePath into this table. A missing or unreadable file is ignored and
     * the current entries are kept, and the user profile manager is notified afterwards even when
     * reading failed.
     */
    void loadProperties() {
        InputStream in = null;

        try {
            File propertyFile = new File(getFilePath());
            in = new FileInputStream(propertyFile);
            load(in);
        } catch (IOException ioe) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                }
            }
        }

        UserProfileManager.getInstance().onLoad(this);
    }
    
    /**
     * Lets the user profile manager add its values before writing, creates the parent folder when
     * the file is new, and writes all entries with the fixed comment. Write errors are dropped.
     */
    public void saveProperties() {
        UserProfileManager.getInstance().onSave(this);
        OutputStream out = null;

        try {
            File propertyFile = new File(getFilePath());
            if (!propertyFile.exists()) {
                propertyFile.getParentFile().mkdirs();
            }
            
            out = new FileOutputStream(propertyFile);
            store(out, storeComment);
        } catch (IOException ioe) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                }
            }
        }
    }
    
    /**
     * The tfo.ini system property overrides the default, which is the file named properties in the
     * home path.
     */
    public String getFilePath() {
        String path = System.getProperty("tfo.ini");
    	 if (path != null) {
    		 return path;
         }
        return SystemEnv.getCurrent().getHomePath() + File.separator + "properties";
    }

    protected SystemProperties() {
        super();
    }
    
    protected SystemProperties(Properties props) {
        super(props);
    }
    
    /**
     * 시스템에 대한 기본 시작 경로를 반환한다.<br/>
     * 즐겨찾기를 비롯한 일반적인 파일 액세스는 이 경로를 기준으로 한다.<br/>
     * 
     * @return 시스템에 대한 기본 시작 경로
     */
    public abstract String getBaseDirectory();
    
    /**
     * 어플리케이션을 종료한다.
     * @param code 에러 코드
     */
    public void exitApplication(int code) {
        System.exit(code);
    }
    
    /**
     * install path
     */
    public String getInstallDirectory() {
    	return SystemEnv.getCurrent().getHomePath();
    }
    
    /**
     * mark as active session.
     * 
     * @param active
     */
    
    public static void setActive(boolean active) {
    	SystemProperties.active = active;
    }
    
    public static boolean isActive() {
    	return active;
    }
    
    public void addListener(SystemEventListener listener) {
    	listeners.addListener(listener);
    }
    
    public void removeListener(SystemEventListener listener) {
    	listeners.removeListener(listener);
    }
    
    public void fireListeners() {
    	listeners.fireShutdown();
    }
    
    public String getUnitName() {
    	// The unit name is stored under LUN; an absent entry reads as an empty string.
    	String name = getProperty("LUN");
        return (name == null) ? "" : name;
    }

    public boolean setUnitName(String unitName) {
    	// Saves the whole table immediately and returns true regardless of the outcome, since save
    	// errors are not surfaced.
    	put("LUN", unitName);
        saveProperties();
    	return true;
    }
    
    public boolean isInitialized() {
    	return initialized;
    }
    
    public void markInitialized() {
    	initialized = true;
    }
    
    /**
     * The base class supplies no defaults; the Windows subclass returns its installed products.
     */
    public Properties getDefaultProperties() {
    	return null;
    }
    
    public void applyProperties(Properties props) {
    	return;
    }
    
    public void setUseSystemFonts(boolean useSystemFonts) {
        // Stored as T or F; isUseSystemFonts treats a missing entry or any other value as false.
        if (useSystemFonts) {
            put("UseSystemFonts","T");
        }
        else
        {
            put("UseSystemFonts","F");
        }
    }
    
    public boolean isUseSystemFonts() {
        String useSystemFonts = getProperty("UseSystemFonts");
        if (useSystemFonts == null) {
            return false;
        }
        if (useSystemFonts.equals("T")) {
            return true;
        }
        return false;
    }
    
    public void setUseAntiAliasing(boolean useAntiAliasing) {
        if (useAntiAliasing) {
            put("UseAntiAliasing","T");
        }
        else
        {
            put("UseAntiAliasing","F");
        }
    }
    
    /**
     * Returns null when the entry is absent, which distinguishes unset from F.
     */
    public Boolean getUseAntiAliasing() {
        String useAntiAliasing = getProperty("UseAntiAliasing");
        if (useAntiAliasing == null) {
            return null;
        }
        return Boolean.valueOf(useAntiAliasing.equals("T"));
    }
    
    public String getUiLocale() {
    	// Reads with get, which looks only in this table and not in defaults, and casts the stored
    	// value to String.
    	return (String) get("tfo.ui-locale");
    }
    
    public void setUiLocale(String locale) {
    	put("tfo.ui-locale", locale);
    }
    
    public String getApplicationLocale() {
    	return (String) get("tfo.application-locale");
    }
    
    public void setApplicationLocale(String locale) {
    	put("tfo.application-locale", locale);
    }

    /**
     * @return 퀵런쳐 기능을 지원하는 기종이면 true
     */
    public boolean supportsQuickLaunch() {
        // The order of checks decides the result. A quick-launch restriction returns false first,
        // then the premium edition returns true. Otherwise canQuickLaunch must hold, and then the
        // stored QUICKLAUNCH entry, or the tfo.quicklaunch.enabled system property (default false)
        // when that entry is absent, must read true.
        if (ManagerBase.isQuickLaunchRestricted())
            return false;
        
        if (ManagerBase.isPremiumEdition()) {
            DebugLog.debug("[SystemProperties.supportQuickLaunch] premium edition : " + true);
            return true;
        }
        
        boolean bQuickLaunch = canQuickLaunch();
        DebugLog.debug("[SystemProperties.supportQuickLaunch] canQuickLaunch : " + bQuickLaunch);
        
        if (bQuickLaunch) {
            String aTemp =  getProperty("QUICKLAUNCH");
            DebugLog.debug("[SystemProperties.supportQuickLaunch] aTemp : " + aTemp);
            
            boolean qLaunch = false;
            if (aTemp == null) {
                String temp = System.getProperty("tfo.quicklaunch.enabled", "false");
                qLaunch = temp.trim().equalsIgnoreCase("true");
            } else {
                qLaunch = aTemp.trim().equalsIgnoreCase("true");
            }
            
            DebugLog.debug("[SystemProperties.supportQuickLaunch] qLaunch : " + qLaunch);
            
            return qLaunch;
        }
        return false;
    }

    /**
     * @return 사용자가 퀵런쳐 실행 시작옵션을 변경할 수 있으면 true
     */
    public boolean canQuickLaunch() {
        // tfo.quicklaunch.ui.enabled defaults to true; parseBoolean treats any value other than
        // true, ignoring case, as false.
        String enabled = System.getProperty("tfo.quicklaunch.ui.enabled", "true");
        return Boolean.parseBoolean(enabled);
    }
    
    /**
     * @return WebTop 설정에 QuickLaunch 옵션을 넣을지 여부
     */
    public boolean isPrefQuickLaunchEnabled() {
        String enabled = System.getProperty("tfo.pref.quicklaunch.enabled", "true");
        return Boolean.parseBoolean(enabled);
    }
    
    public boolean isGcEnabled() {
        String enabled = System.getProperty("tfo.webtop.gc.enabled", "true");
        return Boolean.parseBoolean(enabled);
    }

    /**
     * 퀵런쳐가 활성화되었으면 true를 리턴한다. 
     */
    public boolean isQuickLaunchEnabled() {
        // When quick launch is supported but QUICKLAUNCH was never stored, startup is enabled as a
        // side effect and true is returned. Example: with no entry, tfo.quicklaunch.enabled=true
        // and no restriction, the result is true plus a setStartupEnabled(true) call.
        if (!supportsQuickLaunch()) {
            return false;
        }        
        
        String qLaunch = (String)get("QUICKLAUNCH");
        if (qLaunch == null) {
            setStartupEnabled(true);
            return true;
        }
        return qLaunch.equalsIgnoreCase("true");
    }
    
    public void setQuickLaunchEnabled(boolean qLaunch) {
        // Stores true or false as text and lets the platform update its startup setting to match.
        put("QUICKLAUNCH", "" + qLaunch);
        setStartupEnabled(qLaunch);
    }
    
    /**
     * 퀵런쳐가 활성화되어 있으면 기동한다.
     */
    public void startQuickLaunchIfEnabled() {
        // Launch failures are printed, not thrown.
        if (isQuickLaunchEnabled()) {
            try {
                launchQuickLauncher();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    public abstract void setStartupEnabled(boolean startup);
    public abstract void launchQuickLauncher() throws IOException;

    public boolean isUpdaterEnabled() {
        // Boolean.getBoolean is true only when the tfo.updater.enabled system property equals
        // true, ignoring case.
        return Boolean.getBoolean("tfo.updater.enabled");
    }

    public boolean isDebugEnabled() {
        // The default of false means aTemp is never null here.
        String aTemp = getProperty("tfo.debug.enabled","false");
        if (aTemp != null && aTemp.equalsIgnoreCase("true"))    {
            return true;
        } else {
            return false;
        }
    }

    public void setDebugEnabled(boolean enable) {
        put("tfo.debug.enabled", String.valueOf(enable)); 
    }

    public boolean isUpdateAvailable() {
		if (!isUpdaterEnabled()) {
			return false;
		} else {
			return updateFlag;
		}
	}

	public void setUpdateAvailable(boolean updateFlag) {
		this.updateFlag = updateFlag;
	}

	public boolean isTrayNotifyEnabled() {
        return Boolean.getBoolean("tfo.tray.notify.enabled");
    }
    
    public boolean isUpdateAllowed() {
        // With the updater off, this also forces the disabled marker into existence before
        // reporting false.
        if (!isUpdaterEnabled()) {
            setUpdateAllowed(false);
            return false;
        } else {
            return !disabledMarker.exists();
        }
    }
    
    public void setUpdateAllowed(boolean allowed) {
        if (allowed) {
            // The disabled marker alone records the choice, so it persists across restarts and is
            // read by checkForUpdates.
            if (disabledMarker.exists()) {
                disabledMarker.delete();
            }
        } else {
            if (!disabledMarker.exists()) {
                disabledMarker.mkdirs();
            }
        }
    }
    
    public int getUpdateCheckMode() {
        // Runs detection again on each call, which may create or delete marker entries.
        return getBootMode().getCode();
    }
    
    public BootUpdatePolicy getBootMode() {
        return (bootMode = detectBootMode());
    }
    
    private BootUpdatePolicy detectBootMode() {
        // Each marker selects its policy only when no later marker in the order reboot, startup,
        // week, month exists. For example, reboot plus week falls through to the reset below, and
        // so does having no marker at all.
        if (rebootMarker.exists()) {
            if (!startupMarker.exists() && !weekMarker.exists() && !monthMarker.exists()) {
                // high priority!
                return BootUpdatePolicy.AT_BOOTING;
            }
        } else if (startupMarker.exists()) {
            if (!weekMarker.exists() && !monthMarker.exists()) {
                return BootUpdatePolicy.AT_EACH_STARTUP;
            }
        } else if (weekMarker.exists()) {
            if (!monthMarker.exists()) {
                return BootUpdatePolicy.WEEKLY;
            }
        } else if (monthMarker.exists()) {
            return BootUpdatePolicy.MONTHLY;
        }
        
        // Reset path: the week and month markers are cleared and the default policy is rebuilt. It
        // becomes AT_BOOTING when canQuickLaunch holds and AT_EACH_STARTUP otherwise. For example,
        // reboot plus week ends with only the reboot marker when canQuickLaunch is true.
        weekMarker.delete();
        monthMarker.delete();
        
        if (canQuickLaunch()) {
            rebootMarker.mkdirs();
            startupMarker.delete();
            return BootUpdatePolicy.AT_BOOTING;
        } else {
            startupMarker.mkdirs();
            rebootMarker.delete();
            return BootUpdatePolicy.AT_EACH_STARTUP;
        }
    }
    
    public void setBootMode(BootUpdatePolicy bootMode) {
        // Skips marker changes when the mode equals the one last detected or set. Otherwise each
        // case creates the chosen marker and deletes the other three.
        if(this.bootMode == bootMode) return;
        switch(bootMode) {
            case AT_BOOTING:
                rebootMarker.mkdirs();
                startupMarker.delete();
                weekMarker.delete();
                monthMarker.delete();
                break;
                
            case AT_EACH_STARTUP:
                startupMarker.mkdirs();
                rebootMarker.delete();
                weekMarker.delete();
                monthMarker.delete();
                break;
                
            case WEEKLY:
                weekMarker.mkdirs();
                rebootMarker.delete();
                startupMarker.delete();
                monthMarker.delete();
                break;
                
            case MONTHLY:
                monthMarker.mkdirs();
                rebootMarker.delete();
                startupMarker.delete();
                weekMarker.delete();
                break;
        }
        this.bootMode = bootMode;
    }
    
    /**
     * Returns true when a check is due. It returns false while the updater is off or the disabled
     * marker exists. For the reboot marker, or when no marker existed, the upgrade flag is
     * returned instead of a time test.
     */
    public boolean checkForUpdates() {
        if (!isUpdaterEnabled())
            return false;
        
        long markerTime = 0L;
        int diffMark = -1;
        
        if (disabledMarker.exists()) {
            return false;
        }
        
        if (rebootMarker.exists()) {
            markerTime = rebootMarker.lastModified();
        } else if (startupMarker.exists()) {
            markerTime = startupMarker.lastModified();
            diffMark = 0;
        } else if (weekMarker.exists()) {
            markerTime = weekMarker.lastModified();
            diffMark = 7;
        } else if (monthMarker.exists()) {
            markerTime = monthMarker.lastModified();
            diffMark = 30;
        } else {
            // With no marker, a default one is created, but diffMark stays -1, so this call still
            // answers from the upgrade flag.
            if (canQuickLaunch()) {
                rebootMarker.mkdirs();
            } else {
                startupMarker.mkdirs();
            }
        }
        
        if (diffMark < 0) {
            return isUpgradeAvailable();
        }
        
        long currentTime = System.currentTimeMillis();
        // diffMark is the interval in days: 0 for each startup, 7 for weekly and 30 for monthly.
        final long DAY_MILLIS = 1000L * 3600 * 24;
        long diff = currentTime - markerTime;
        
        // A check is due when the marker is older than the interval or dated in the future.
        // Example: a weekly marker touched 8 days ago gives a diff above 7 x 86,400,000 ms, so its
        // time is reset to now and true is returned. With 0 days, any positive age is due.
        if (diff > DAY_MILLIS * diffMark || diff < 0) {
            switch(diffMark) {
                case 7:
                    weekMarker.setLastModified(currentTime);
                    break;
                case 30:
                    monthMarker.setLastModified(currentTime);
                    break;
                case 0:
                    startupMarker.setLastModified(currentTime);
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shutdown hook that ShutdownTask calls on a tray exit or when an update is available; it does
     * nothing here.
     */
    public void onShutdownNoUpdate() {
    }

    public int getEditionCode() {
        return ManagerBase.getEdition();
    }
    
    //----------------------------------------
    // Premium Functionality
    //----------------------------------------
    
    public boolean isOfflineWarningShown() {
        String showWarning = getProperty("premium.show.offlinewarning", "true");
        return showWarning.equalsIgnoreCase("true");
    }
    
    public void setOfflineWarning(String showWarning) {
        put("premium.show.offlinewarning", "" + showWarning);
    }
    
    public boolean isAutoSyncEnabled() {
        String useAutoSync = getProperty("premium.use.autosync", "true");
        return useAutoSync.equalsIgnoreCase("true");
    }
    
    public void setAutoSync(String useAutoSync) {
        put("premium.use.autosync", useAutoSync);
    }
    
    public int getAutoSyncTerm() {
        // Defaults to 20; a stored non-numeric value makes parseInt throw NumberFormatException.
        String term = getProperty("premium.autosync.term", "20");
        return Integer.parseInt(term);
    }
    
    public void setAutoSyncTerm(int term) {
        put("premium.autosync.term", "" + term);
    }
    
    /**
     * 자동업그레이드가 adviced temporally 처리됐을 때 마지막 advice 시각을 저장한다.
     * 이 메서트는 SystemProperties 객체에 시각을 put 한 결과를 그대로 냅둔다.
     */
    public void recordUpgradeAlertTime() {
        // Only puts the current epoch milliseconds into the table; the value reaches the file on
        // the next saveProperties.
        put("LAST_UPGRADE_ALERT_TIME", "" + System.currentTimeMillis());
    }

    /**
     * sets upgrade availability.
     * @param available
     */
    protected void setUpgradeAvailable(boolean available) {
        // Separate from the update flag; checkForUpdates returns this value in the reboot and
        // no-marker cases.
        upgradeAvailable = available;
    }

    /**
     * @return returns upgrade availability.
     */
    public boolean isUpgradeAvailable() {
        return upgradeAvailable;
    }
    
}
