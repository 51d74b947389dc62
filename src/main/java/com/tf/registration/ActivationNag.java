/*
 * Decides whether to show the product activation wizard at startup and supplies the trial figures
 * it uses. The activation date is read from the serial store of the actor that RegistrationFactory
 * supplies. The length of the evaluation period comes from the tfo.nag.grace.period system
 * property, and the product level comes from tfo.nag.level. When RegistrationActor.TEST_MODE is
 * on, tfo.activation.test.producttype can override the product level. showNagIfNeeded combines the
 * stored status code, the expiry check and the actor's activation state to decide whether the
 * wizard opens.
 */
package com.tf.registration;

import com.tf.common.debug.DebugLog;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides methods that is related to activation nag screen.
 */
public class ActivationNag {
    /**
     * Single-letter codes for each product level; getProductCodes pairs each one with the matching
     * level name below.
     */
    public static final String TRIAL_CODE = "D";
    public static final String BOJA_CODE = "R";
    public static final String BUNDLE_CODE = "B";

    public static final String TRIAL_LEVEL = "trial";
    public static final String BOJA_LEVEL = "boja";
    public static final String BUNDLE_LEVEL = "bundle";

    /**
     * Built lazily by getProductCodes on first call and kept afterwards as an unmodifiable map.
     */
    private static Map productCodes;

    /** Get the trial days remaining until now. */
    public static int getRemainingDays() {
        RegistrationActor actor = RegistrationFactory.getActorInstance();

        RegistrationStore serialStore = actor.getSerialStore();

        Date activationDate = null;
        try {
            activationDate = serialStore.getActivationDate();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int gracePeriod = getGracePeriod();
        int remainingDays = 0;

        if (activationDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(activationDate);
            // The period ends gracePeriod calendar days after the activation date, counted in the
            // default time zone.
            calendar.add(Calendar.DATE, gracePeriod);
            Calendar today = Calendar.getInstance();

            long msRemaining = calendar.getTimeInMillis() - today.getTimeInMillis();

            // Milliseconds are converted to whole days by division, which truncates toward zero,
            // and the +1 counts the current partial day. With a 30-day period and activation 10.5
            // days ago, 19.5 days remain, which truncates to 19 and gives 20.
            remainingDays = (int) (msRemaining / 60 / 60 / 24 / 1000) + 1;
        }

        // A value above the period means the activation date lies in the future; both that and a
        // negative result report zero days left.
        if (remainingDays < 0 || remainingDays > gracePeriod) {
            remainingDays = 0;
        }

        return remainingDays;
    }

    /**
     * True if evaluation period is expired. False if there is no record of when the activation
     * key was first used.
     */
    public static boolean isExpired() {
        RegistrationActor actor = RegistrationFactory.getActorInstance();
        RegistrationStore serialStore = actor.getSerialStore();
        Date activationDate = null;

        try {
            activationDate = serialStore.getActivationDate();
        } catch (IOException e) { // fail to get date
        }

        if (activationDate == null) { // if first use
            return false;
        }

        int gracePeriod = getGracePeriod();
        Calendar today = Calendar.getInstance();
        Calendar activationCal = Calendar.getInstance();

        activationCal.setTime(activationDate);

        Calendar expireCal = Calendar.getInstance();
        expireCal.setTime(activationDate);
        expireCal.add(Calendar.DATE, gracePeriod);

        // if the today is earlier than the first time or
        // the today is later than the last time
        return today.before(activationCal) || today.after(expireCal);
    }

    /** Is it bundle product? */
    public static boolean isBundle() {
        boolean result = System.getProperty("tfo.nag.level").equalsIgnoreCase(BUNDLE_LEVEL);

        if (RegistrationActor.TEST_MODE) {
            String productType = System.getProperty("tfo.activation.test.producttype");

            if (productType != null) {
                result = productType.equalsIgnoreCase(BUNDLE_LEVEL);
            }
        }

        return result;
    }

    /** Is it boja product? */
    public static boolean isBoja() {
        boolean result = System.getProperty("tfo.nag.level").equalsIgnoreCase(BOJA_LEVEL);

        if (RegistrationActor.TEST_MODE) {
            String productType = System.getProperty("tfo.activation.test.producttype");

            if (productType != null) {
                // In test mode this level is selected by the value "retail", not by BOJA_LEVEL.
                result = productType.equalsIgnoreCase("retail");
            }
        }

        return result;
    }

    /** Is it trial product? */
    public static boolean isTrial() {
        boolean result = System.getProperty("tfo.nag.level").equalsIgnoreCase(TRIAL_LEVEL);

        if (RegistrationActor.TEST_MODE) {
            String productType = System.getProperty("tfo.activation.test.producttype");

            if (productType != null) {
                result = productType.equalsIgnoreCase("trial");
            }
        }

        return result;
    }

    /** True if no activation date is recorded. */
    public static boolean isActivationDateMissing() {

        RegistrationActor actor = RegistrationFactory.getActorInstance();

        RegistrationStore serialStore = actor.getSerialStore();

        Date activationDate = null;

        try {
            activationDate = serialStore.getActivationDate();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (activationDate == null) {
            return true;
        }

        return false;
    }

    public static int getStatusCode() {

        RegistrationActor actor = RegistrationFactory.getActorInstance();
        int result = 0;
        try {
            // A read failure leaves the code at 0, which showNagIfNeeded handles through its
            // default branch.
            result = actor.getSerialStore().getStatusCode();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return result;

    }

    public static void showActivationWizard(
            final RegistrationActor expActor, boolean showTrial, boolean showExpire) {
        // The help menu's activation entry is made visible before the wizard opens.
        System.setProperty("tfo.help.menu.productActivation.visible", "true");
        RegistrationFactory.getActivationWizardShower(expActor, showTrial, showExpire, 1)
                .show(true);
    }

    public static void showNagIfNeeded() {

        RegistrationActor actor = RegistrationFactory.getActorInstance();

        // The static checks below fetch the actor themselves, so the process exits here when no
        // actor exists.
        if (actor == null) {
            if (DebugLog.enabled) {
                System.err.println(
                        "Count not find RegistraionActor, check tfo.registration.factory property.");
            }

            System.exit(1);
        }

        boolean showTrial = false;
        boolean showExp = false;
        boolean show = false;

        if (ActivationNag.isBundle()) {
            // The trial flag is only ever set for bundle products, and then only when no
            // activation date is stored yet.
            showTrial = ActivationNag.isActivationDateMissing();
        }

        int result = ActivationNag.getStatusCode();

        showExp = ActivationNag.isExpired();

        boolean activated = actor.isActivated();
        // The activation state is passed to HelpManager every time, whether or not the wizard is
        // shown.
        com.tf.common.help.HelpManager.setActivated(activated);

        // If system has not be activated show
        switch (result) {
            // Status 1 always opens the wizard.
            case 1:
                {
                    // show trial message
                    show = true;
                    break;
                }
            // Status 2 opens the wizard only once the evaluation period has run out or the
            // activation date lies in the future.
            case 2:
                {
                    // show normal message
                    if (showExp) {
                        show = true;
                    }

                    break;
                }
            // For any other status, including 0 after a read failure, the wizard opens only while
            // the actor reports the copy as not activated.
            default:
                {
                    if (!activated) {
                        show = true;
                    }
                }
        }

        if (show) {
            showActivationWizard(actor, showTrial, showExp);
        }
    }

    /** Copies that run without the activation check (tfo.activation.check) are exempt from it. */
    public static boolean isExempt() {
        // Boolean.parseBoolean accepts only "true" in any case, so an unset or other value of the
        // property leaves the copy exempt.
        return !Boolean.parseBoolean(System.getProperty("tfo.activation.check", "false"));
    }

    /** Returns the evaluation expire days. */
    public static int getGracePeriod() {
        // The assertion is checked only when assertions are enabled. Integer.getInteger falls back
        // to 30 when the property is unset or not a valid integer.
        assert Integer.getInteger("tfo.nag.grace.period", 30) > 0
                : "The grace period must be a positeve, not a negative.";
        return Integer.getInteger("tfo.nag.grace.period", 30);
    }

    /** Returns the productName - productcode pair. */
    public static Map getProductCodes() {
        if (productCodes == null) {
            Map codes = new HashMap(3);
            codes.put(TRIAL_LEVEL, TRIAL_CODE);
            codes.put(BOJA_LEVEL, BOJA_CODE);
            codes.put(BUNDLE_LEVEL, BUNDLE_CODE);

            // Any caller that tries to change the returned map gets an
            // UnsupportedOperationException.
            productCodes = Collections.unmodifiableMap(codes);
        }

        return productCodes;
    }
}
