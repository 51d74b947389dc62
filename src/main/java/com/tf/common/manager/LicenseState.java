package com.tf.common.manager;

/**
 * The kind of licence the program runs under: a trial until a licence is registered; a
 * registered licence is a subscription in the subscription edition (-Dtfo.nag.level=subscription).
 */
public class LicenseState {

    private static final LicenseState instance = new LicenseState();

    private LicenseState() {
    }

    public static LicenseState getInstance() {
        return instance;
    }

    public boolean isTrialLicense() {
        AbstractLicenseManager manager = AbstractLicenseManager.getInstance();
        // With no licence manager, the program counts as a trial.
        return manager == null || !manager.isLicensed();
    }

    public boolean isSubscriptionLicense() {
        // Needs both a licence and the property. The property alone on a trial gives false.
        return !isTrialLicense() && "subscription".equalsIgnoreCase(System.getProperty("tfo.nag.level"));
    }
}
