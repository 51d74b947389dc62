package com.tf.webtop.license;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerBase;
import com.tf.webtop.license.timebomb.AspTimeBomb;
import com.tf.webtop.license.timebomb.PremiumTimeBomb;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class invoke the actions when this application got Expired.
 * 
 *
 */
public class Timebomb {
	/**
	 * Stays false unless the expiry property is set at class load. check then does nothing.
	 */
	private static boolean enabled = false;
	private static String expireDate = null;
	/**
	 * Captured once at class load, so a process running past midnight keeps the old day.
	 */
	private static int systemDate;

	private static final String expireDateKey = "tfo.timebomb.expdate";
    private static final String warnDateKey = "tfo.timebomb.warndate";
    public static final String atbKeyHide = "ATB_KEY_HIDE";

	// Expire Order
	public final static int EXPIRED = 1;
	public final static int NORMAL = 0;
	
	private static boolean initialized = false; 

	static {
		// The locale must be set before init so messages are available to check.
		TimeBombResources.setLocale(Locale.getDefault());
		init();
	}

	/**
	 * Init the property name for Timebomb 
	 */
	private static void init() {
		String expdate = System.getProperty(expireDateKey, null);
		if (DebugLog.enabled) DebugLog.log("ASP Timebomb", "tfo.timebomb.expdate = " + expdate);
		
		if (expdate != null) {
			enabled = true;
			expireDate = expdate;
			systemDate = getSystemDate();
			if (DebugLog.enabled) DebugLog.log("ASP TimeBomb", "System Date = " + systemDate);
		} else {
			enabled = false;
		}
	}

	// YYYYMMDD format
	/**
	 * Get the system date in yyyyMMdd format.
	 * @return int
	 */
	public static int getSystemDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		// A yyyyMMdd integer orders like the date itself, for example 20240131 < 20240201, which
		// is what makes plain comparison valid.
		int fromDate = (Integer.parseInt(dateFormat.format(new Date())));
		return fromDate;
	}

	/*
	 * Check the status of expiring date for this application.
	 * According to the status, exit or alert this application.
	 */
	public static void check() {
	    // Runs only once.
	    if (initialized == false) {
	        // Set before any work, so a failure inside a handler is not retried on a later call.
	        initialized = true;
	        
	        if (enabled == true) {
				int status = computeStatus();
				
				if (DebugLog.enabled) DebugLog.log("ASP TimeBomb", "Check_Expire = " + status);
				
				if (ManagerBase.isPremiumMode())
				    PremiumTimeBomb.handleAction(status, expireDate);
				else
				    AspTimeBomb.handleAction(status, expireDate);
			}
	    }
	}

	/**
	 * Compute the status of expiring date for timebomb.
	 * @return int, EXPIRED; -1 before the warning date; otherwise 0
	 */
	private static int computeStatus() {
		int warnDate = -1;
		String warndate = System.getProperty(warnDateKey, null);
		if (warndate != null) { 
			// Both dates must be yyyyMMdd integers. Malformed text throws NumberFormatException
			// out of check.
			warnDate = Integer.parseInt(warndate);		
		}
		
		int expDate = Integer.parseInt(expireDate);

		// Expiry takes precedence. The expiry day itself still counts as not expired, since only
		// strictly earlier dates expire.
		if (expDate < systemDate) {
			// EXPIRED
		    return EXPIRED;
		} else if (warnDate > systemDate) {
			// Before the warning date
		    return -1;
		} else {
			// Within the warning period
		    return NORMAL;
		}
	}	

	
}
