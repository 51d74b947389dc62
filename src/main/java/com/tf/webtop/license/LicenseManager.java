/*
 * Answers license questions by validating keys kept in the license properties, with the vendor
 * check chosen by edition: desktop, Linspire, or otherwise the generic vendor check. It also
 * builds, once, the nag handler for the session, picked from the licensed state and the
 * tfo.nag.level property. Further methods open the sign-up, login and buy pages named by system
 * properties. The user, company and serial accessors read and write the same license properties.
 */
package com.tf.webtop.license;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.AbstractLicenseManager;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.ProductInfo;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.launcher.LauncherComponent;
import com.tf.webtop.license.vendor.DesktopVendorCheck;
import com.tf.webtop.license.vendor.LicenseVendorCheck;
import com.tf.webtop.license.vendor.LinspireVendorCheck;

/**
 * Bundle License Manager.
 * 
 *
 */
public class LicenseManager extends AbstractLicenseManager {
    /**
     * Cleared only when getNagHandler selects the level that turns nagging off; isNagEnabled
     * reports it.
     */
    private static boolean nagEnabled = true;
	private static NagHandler nagHandler = null;
	
	public static boolean isNagEnabled() {
	    return nagEnabled;
	}
	
	@Override
	public boolean isLicensed()
	{
		// The key is fetched from the license properties on each call rather than kept here.
		String cdkey = LicenseProperties.getInstance().getStringValue(keyProperty);
		return validateKey(cdkey);
	}
	
	@Override
	public boolean isTrialActive() {
		NagHandler nagHandler = getNagHandler();
		return nagHandler.isActive();
	}
	
	/**
	 * Puts the licence manager in force; an unlicensed copy goes through its trial check.
	 */
	public static boolean checkApp(AbstractLicenseManager manager) {
		// This short-circuits: the trial check runs only when the key does not validate.
		return manager.isLicensed() || manager.isTrialActive();
	}

	public static boolean checkApp(LauncherComponent launcherComponent) {    
        
	    if ( launcherComponent == null ) return false;
	    
	    String companyName = launcherComponent.getCompanyName();
	    // A separate properties instance is loaded using the encoded company name. This keeps each
	    // component's key apart from the main stored key.
	    LicenseProperties prop = LicenseProperties.createInstance();
	    prop.loadFromFile(LicenseProperties.encodeText(companyName));
	    
	    String key = prop.getStringValue(keyProperty);
	    String compaineeName =  launcherComponent.getUserName();
	    return isAppKeyValid(key, compaineeName);
	}
	
    private static boolean isAppKeyValid(String sKey, String sUser) {
        // Outside the desktop and Linspire editions, the user name takes part in validation. The
        // Linspire check ignores both key and user, though a null key or user still returns false
        // first.
        if (sKey == null || sUser == null) return false;
        
        if (LicenseFile.isDesktopMode()) return DesktopVendorCheck.isValid(sKey);
        if (LicenseFile.isLinspire())    return LinspireVendorCheck.isValid();
        else                             return LicenseVendorCheck.isValidWithName(sKey, sUser);
    }
	
	public static boolean validateKey(String key) {
	    // A null key is invalid in every edition, including Linspire. The rest follows the same
	    // edition order as isAppKeyValid, without a user name.
	    if (key == null) return false;
	    
	    if (LicenseFile.isDesktopMode()) return DesktopVendorCheck.isValid(key);
	    if (LicenseFile.isLinspire()) return LinspireVendorCheck.isValid();
		return LicenseVendorCheck.isValid(key);
	}

	public String hashKey(String str) {
	    return ProductInfo.hash(ResourceManager.getString(str)); 
	}
	
	public static NagHandler getNagHandler() {
		// The handler is cached after the first call, so later changes to the license or to
		// tfo.nag.level do not replace it.
		if (nagHandler != null) 
			return nagHandler;
		
		if (LicenseManager.getInstance().isLicensed()) {			
			nagHandler = new PremiumLicense();
		} else {
		    // Level names are matched case-insensitively. An unset or unmatched level, "trial"
		    // included, yields the trial handler.
		    String editionCode = System.getProperty("tfo.nag.level", "trial");
		    if (editionCode.equalsIgnoreCase("assa")){
		        // guard against nag
		        nagEnabled = false;
		        nagHandler = new PremiumLicense();
		    } else if (editionCode.equalsIgnoreCase("boja")) {
				nagHandler = new PremiumLicense();
			} else if (editionCode.equalsIgnoreCase("ubda")) {
				nagHandler = new EditionLicense();
			} else if (editionCode.equalsIgnoreCase("bundle")) {
                        nagHandler =
                                new BundleLicense();
			} else {
				nagHandler = new TrialLicense();
			}
		}
		return nagHandler;
	}

	public static boolean storeKey(String key) {
	    boolean b = LicenseProperties.getInstance().putStringValue(keyProperty, key);
		return b;
	}
	
	
	@Override
	public void setUser(String user) {
		LicenseProperties.getInstance().putStringValue(userProperty, user);
	}
		
	@Override
	public void setCompany(String company) {
		LicenseProperties.getInstance().putStringValue(companyProperty, company);
	}
		
	@Override
	public void setSerial(String serial) {
		LicenseProperties.getInstance().putStringValue(serialProperty, serial);
	}
	
	/**
	 * Return the user
	 * @return Strnig user
	 */
	@Override
	public String getUser() {
		return LicenseProperties.getInstance().getStringValue(userProperty);
	}
	
	/**
	 * Retrun the company name
	 * @return String company name.
	 */
	@Override
	public String getCompany() {
		return LicenseProperties.getInstance().getStringValue(companyProperty);
	}
	
	public String getSerial() {
		return LicenseProperties.getInstance().getStringValue(serialProperty);
	}
	
	public int getNagLevel() {
		return NagHandler.getLevel();
	}
	
	@Override
	public boolean isVendorKeyValid() {		
		// Outside vendor mode this returns false without reading the key.
		if (!ManagerBase.isVendorMode()) return false;
		
		String key = LicenseProperties.getInstance().getStringValue(keyProperty);
		boolean ret = false;
		if (key != null) 
			ret = LicenseVendorCheck.isOwnLicense(key);
		
		return ret;
	}

    public boolean isBundleEdition() {
        String level = System.getProperty("tfo.nag.level", "trial");
        // This reads the same property and default as getNagHandler. It can report bundle even
        // when a valid key made that handler a premium one.
        return (level.equalsIgnoreCase("bundle"))?true : false;
    }

    public static void openSignUpPage(){
        // A missing page property is logged and skipped. Any error from opening the browser is
        // printed, not thrown, and the same holds for the login and buy pages.
        try {                
            String pageURL = System.getProperty("tfo.signup.page", null);

            if (pageURL == null) {
                if (DebugLog.enabled) DebugLog.log("ASP Nagger", " tfo.signup.page doesn't exist. So cannot go to sign up page");
                return;
            }
            
            if (DebugLog.enabled) DebugLog.log("ASP Nagger", "go SingUp page = " + pageURL);            
            TFSystemUtil.openBrowser(pageURL);
 
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }   
    

    public static void openLoginPage(){
        try {
            String pageURL = System.getProperty("tfo.login.page", null);
            
            if (pageURL == null) {
                if (DebugLog.enabled) DebugLog.log("ASP Nagger", " tfo.login.page doesn't exist. So cannot go to login page");
                return;
            }
            if (DebugLog.enabled) DebugLog.log("Nagger", "go login page = " + pageURL);
            
            TFSystemUtil.openBrowser(pageURL);

        } catch(Throwable e) {
            e.printStackTrace();
        }
    }
    
    public static void openBuyPage(){
        try {
            String pageURL = System.getProperty("tfo.buynow.url", null);
            
            if (pageURL == null) {
                if (DebugLog.enabled) DebugLog.log("ASP Nagger", " tfo.buy.page doesn't exist. So cannot go to login page");
                return;
            }
            if (DebugLog.enabled) DebugLog.log("Nagger", "go buy page = " + pageURL);
            
            TFSystemUtil.openBrowser(pageURL);

        } catch(Throwable e) {
            e.printStackTrace();
        }
    }    
	
}
