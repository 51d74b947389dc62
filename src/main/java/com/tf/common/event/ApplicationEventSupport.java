package com.tf.common.event;

import com.tf.common.oem.OEMBroker;

/**
 * Announces application-wide events.
 */
public class ApplicationEventSupport {

    private static final ApplicationEventSupport instance = new ApplicationEventSupport();

    private ApplicationEventSupport() {
    }

    public static ApplicationEventSupport getInstance() {
        return instance;
    }

    /** The desktop asked to reopen the application. */
    public void fireReopen() {
        // Dispatched as "application.reopen" with no argument; handlers listen under that name.
        OEMBroker.dispatch("application.reopen", null);
    }
}
