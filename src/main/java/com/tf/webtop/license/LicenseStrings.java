/*
 * Holds constants for the licence package: code strings, numeric levels, a system-property name,
 * and localised UI texts. The texts are fetched from ResourceManager once, when the class is
 * initialised. Because they are static finals set at that moment, ResourceManager must be able to
 * supply them by then, and later changes in the resources do not reach these fields.
 */
package com.tf.webtop.license;

import com.tf.webtop.ResourceManager;

/**
 * Only static members, read by the dialogs and licence classes of this package.
 */
public final class LicenseStrings {

    /**
     * Package-private literal codes. Nothing in this class reads or checks them.
     */
    final static String KEY_CODE_SR = "KCSR7";
    final static String KEY_CODE_EDR = "KCEDR7";
    final static String KEY_CODE_TBNPR = "KCTBNPR7";
    
    /**
     * Package-private numeric levels 10, 12, 15 and 16, not used within this class.
     */
    final static int LEVEL_10 = 10;
    final static int LEVEL_12 = 12;
    final static int LEVEL_15 = 15;
    final static int LEVEL_16 = 16;
    
    /**
     * Despite the _KEY suffix, each of these fields holds the resolved message text, not a
     * resource name. CDKeyDialog passes them straight to setText and to message dialogs.
     */
    final static String TRIAL_NAG_KEY =
    	ResourceManager.getString("TrialClientNag");
    final static String TRIAL_LAST_DAY_KEY =
    	ResourceManager.getString("TrialClientLastDay");
    final static String TRIAL_EXPIRED_KEY =
    	ResourceManager.getString("TrialClientExpired");
    final static String FRAME_TITLE_KEY = ResourceManager.getString("FrameTitleKey");

    final static String CDKEY_TITLE_REGISTER_KEY = ResourceManager.getString("CDKEY_TITLE_REGISTER");
    final static String CDKEY_MESSAGE_KEY = ResourceManager.getString("CDKEY_MESSAGE");
    final static String CDKEY_MESSAGE2_KEY = ResourceManager.getString("CDKEY_MESSAGE2");
    final static String CDKEY_OLDKEY_ERROR_KEY = ResourceManager.getString("CDKEY_MESSAGE_OLDKEY_ERROR");
    final static String CDKEY_INVALIDKEY_ERROR_KEY = ResourceManager.getString("CDKEY_MESSAGE_INVALIDKEY_ERROR");
    final static String CDKEY_NONAME_ERROR_KEY = ResourceManager.getString("CDKEY_MESSAGE_NONAME_ERROR");
    final static String CDKEY_NOEMAIL_ERROR_KEY = ResourceManager.getString("CDKEY_MESSAGE_NOEMAIL_ERROR");
    final static String CDKEY_BYE_KEY = ResourceManager.getString("CDKEY_MESSAGE_BYE");
    final static String CDKEY_OK_KEY = ResourceManager.getString("CDKEY_MESSAGE_OK");
    final static String CDKEY_NAME_KEY = ResourceManager.getString("CDKEY_NAME");
    final static String CDKEY_ORG_KEY = ResourceManager.getString("CDKEY_ORG");
    final static String CDKEY_LABEL_KEY = ResourceManager.getString("CDKEY_LABEL");
    final static String CDKEY_EMAIL_KEY = ResourceManager.getString("CDKEY_EMAIL");
    final static String CDKEY_REGISTER_KEY = ResourceManager.getString("CDKEY_REGISTER");
    final static String CDKEY_BUY_KEY = ResourceManager.getString("CDKEY_BUY");
    final static String CDKEY_LATER_KEY = ResourceManager.getString("CDKEY_LATER");
    final static String CDKEY_QUIT_KEY = ResourceManager.getString("CDKEY_QUIT");
    final static String CDKEY_REGISTER_TOWEB_KEY = ResourceManager.getString("CDKEY_REGISTER_TOWEB");
    final static String CDKEY_REGISTERING_KEY = ResourceManager.getString("CDKEY_REGISTERING");
    /**
     * The resource names must match the bundle entries exactly as written here, including
     * CDKEY_REGISTERING_CANCLED and CDKEY_REGISTERING_SUCESS.
     */
    final static String CDKEY_REGISTERING_CANCELED_KEY = ResourceManager.getString("CDKEY_REGISTERING_CANCLED");
    final static String CDKEY_REGISTERING_SUCCESS_KEY = ResourceManager.getString("CDKEY_REGISTERING_SUCESS");
    final static String CDKEY_REGISTERING_FAIL_KEY = ResourceManager.getString("CDKEY_REGISTERING_FAIL");
    final static String CDKEY_REGISTERING_FAIL_CONNECTION_KEY = ResourceManager.getString("CDKEY_REGISTERING_FAIL_CONNECTION");
    final static String CDKEY_REGISTERING_FAIL_STORING_KEY = ResourceManager.getString("CDKEY_REGISTERING_FAIL_STORING");
    final static String CDKEY_ALREADY_REGISTERED_KEY = ResourceManager.getString("CDKEY_MESSAGE_ALREADY_REGISTERED");
    final static String ABOUT_REGISTERED_KEY = ResourceManager.getString("ABOUT_REGISTERED");
    final static String ABOUT_NOTREGISTERED_KEY = ResourceManager.getString("ABOUT_NOTREGISTERED");
    final static String ABOUT_LEFTDAYS_KEY = ResourceManager.getString("ABOUT_LEFTDAYS");
    final static String LICENSE_INSPIRE_ERROR_KEY = ResourceManager.getString("LICENSE_LINSPIRE_ERROR");
    
    /**
     * Public name of the nag-level system property; unlike the other members, it is visible
     * outside the package.
     */
    public static final String NAG_LEVEL_PROP = "tfo.nag.level";
    
}
