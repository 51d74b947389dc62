package com.tf.common.oem;

import com.tf.common.debug.DebugLog;

/**
 * Announces the program's events to a partner build; this build has no partner, so the events
 * are only logged.
 */
public class OEMBroker {

    private OEMBroker() {
    }

    public static void dispatch(String event, Object data) {
        // The data is made a string only when debug logging is on.
        if (DebugLog.enabled) {
            DebugLog.log("OEMBroker", event + (data != null ? ": " + data : ""));
        }
    }
}
