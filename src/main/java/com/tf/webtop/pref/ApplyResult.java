package com.tf.webtop.pref;

/**
 * What applying the settings came to: whether the dialog may close and whether to offer a
 * relaunch.
 */
class ApplyResult {

    final PreferencesDialog dialog;

    final boolean doExit;

    final boolean confirmRelaunch;

    /**
     * All three fields are final and set only here.
     */
    ApplyResult(PreferencesDialog dialog, boolean doExit, boolean confirmRelaunch) {
        this.dialog = dialog;
        this.doExit = doExit;
        this.confirmRelaunch = confirmRelaunch;
    }
}
