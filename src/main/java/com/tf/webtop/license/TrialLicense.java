/*
 * Computes a trial state and the days left from the stored start time, the trial length and the
 * clock, then shows the registration dialog when a message applies. applyState and isExpired both
 * recompute the state first; getMessage uses the fields from the last recompute.
 */
package com.tf.webtop.license;

import com.tf.webtop.SystemProperties;

/**
 * Trial License Handler.  Provides logic for warning, enforcing and 
 * expiring a trial license.
 * States: 10 preview, 12 last day, 15 and 16 expired.
 */
class TrialLicense extends NagHandler {
	
	private int state;
	private int daysLeft;

	@Override
	public void applyState() {
	    updateState();
	    
	    String nag = getMessage();
	    if ( nag != null ) {
	        CDKeyDialog.display();
	        
	        // For states 15 and 16, the application exits with status 0 after the display call
	        // returns.
	        if ( state == 15 || state == 16) {
	            SystemProperties.getInstance().exitApplication(0);
	        }
	    }
	}
	
	public String getMessage() {
	    
	    String msg = null;
	    switch ( state ) {
	    case 10:
	        msg = formatMessage(LicenseStrings.TRIAL_NAG_KEY, daysLeft);
	        break;
	        
	    case 12:
	        msg = formatMessage(LicenseStrings.TRIAL_LAST_DAY_KEY, getTrialDays());
	        break;
	        
	    case 16:
	        msg = formatMessage(LicenseStrings.TRIAL_EXPIRED_KEY, 0);
	        break;
	        
	    case 15:
	        msg = formatMessage(LicenseStrings.TRIAL_EXPIRED_KEY, 0);
	        break;
	    }
	    
	    return msg;
	}

	@Override
	public boolean isExpired() {
	    updateState();
	    return ( state == 16 || state == 15 );
	}
	
	
	private void updateState() {
	    // One day in milliseconds. Day counts below are whole-day floors of time differences.
	    final long INTERVAL = 1000 * 60 * 60 * 24;	// 1 day
	    
	    long startTime = getStartTime();
	    long endTime = startTime + getTrialDays() * INTERVAL;
	    
	    // Defaults to 30 when the property is unset or is not a number.
	    int trialDays = Integer.getInteger("tfo.nag.trial.days", 30).intValue();
	    long currentTime = System.currentTimeMillis();
	    
	    long gap = (startTime - currentTime) / INTERVAL;
	    if (gap >= trialDays) { 
	    	state = 16;
	    	daysLeft = 0;
	        return; 
	    }	    
	    // Before start
	    if ( currentTime < startTime ) {
	        // One day before to start
	        if ( startTime - INTERVAL <= currentTime ) {
	            state = 12;
	            daysLeft = 0;
	        } else {
	            state = 10;
	            // For example, a start 2.5 days away gives 2 whole days plus 1, so 3. A count
	            // above the trial length is capped, and the start time moves to that many days
	            // from now.
	            daysLeft = (int) ((startTime - currentTime) / INTERVAL) + 1;
	            if (daysLeft > trialDays) { 
	                daysLeft = trialDays;
	                setStartTime(currentTime + trialDays * INTERVAL);
	            }
	        }
	        // After start
	    } else if ( currentTime < endTime ) {
	    	if (currentTime < startTime) { 
	    		state = 12;
	    		daysLeft = 0;
	    	} else {
	    		state = 15;
	    		daysLeft = (int) ((endTime - currentTime) / INTERVAL);
	    		// A final partial day is counted as 1, so the count is not 0 before the end time.
	    		if (daysLeft == 0) daysLeft++;
	    	}
	        // After expire
	    } else {
	        state = 16;
	        daysLeft = 0;
	    }
	}
}
