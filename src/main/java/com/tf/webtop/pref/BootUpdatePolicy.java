package com.tf.webtop.pref;

/**
 * When the update check runs: at boot (with the resident launcher), at each start, weekly or
 * monthly. The code is what the update settings store.
 */
public enum BootUpdatePolicy {
    /**
     * Codes start at 1, not at the ordinal. The order must match UpgradePage's radio buttons.
     */
    AT_BOOTING(1), AT_EACH_STARTUP(2), WEEKLY(3), MONTHLY(4);

    private final int code;

    BootUpdatePolicy(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
