package com.tf.webtop.license;

import java.text.MessageFormat;

/**
 * How the licence nags: the trial's deadline kept in the licence store, its length
 * (tfo.nag.trial.days, 30) and whether the copy is still usable. A licence that never nags keeps
 * the defaults.
 */
class NagHandler {

    private static final String START_KEY = "nag.start";

    /**
     * Milliseconds in one day: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    NagHandler() {
    }

    /** The level of the edition (tfo.nag.level): 0 trial, 1 boja, 2 ubda, 3 bundle, 4 assa. */
    static int getLevel() {
        String level = System.getProperty(LicenseStrings.NAG_LEVEL_PROP, "trial");
        String[] levels = { "trial", "boja", "ubda", "bundle", "assa" };
        for (int i = 0; i < levels.length; i++) {
            // Case is ignored, so "Bundle" gives level 3.
            if (levels[i].equalsIgnoreCase(level)) {
                return i;
            }
        }
        // A missing or unknown name counts as trial.
        return 0;
    }

    /** Shows what the licence's state asks for; nothing unless a subclass nags. */
    public void applyState() {
    }

    /** Whether the copy may run: the state is applied first, and an expired one may not. */
    boolean isActive() {
        // Subclasses may show a dialog here, before expiry is read.
        applyState();
        return !isExpired();
    }

    public boolean isExpired() {
        return false;
    }

    /** Organization licences register a company instead of an e-mail. */
    boolean isOrganizationLicense() {
        return false;
    }

    long getTrialDays() {
        // A value that is not a number also gives 30, because Long.getLong falls back to its
        // default.
        return Long.getLong("tfo.nag.trial.days", 30L).longValue();
    }

    /** The trial's deadline, set a trial length from now on the first run. */
    long getStartTime() {
        String stored = LicenseProperties.getInstance().getStringValue(START_KEY);
        if (stored != null) {
            try {
                return Long.parseLong(stored);
            } catch (NumberFormatException e) {
                // written anew below
            }
        }
        // The stored value is the deadline, not the start. With 30 days it is now plus
        // 2,592,000,000 ms, and it is stored so later runs reuse it.
        long start = System.currentTimeMillis() + getTrialDays() * DAY;
        setStartTime(start);
        return start;
    }

    void setStartTime(long time) {
        LicenseProperties.getInstance().putStringValue(START_KEY, String.valueOf(time));
    }

    /** The template with {0} replaced by the number; null stays null. */
    String formatMessage(String template, long number) {
        // MessageFormat groups digits by the default locale, so 1234 shows as "1,234" in English.
        return template == null ? null : MessageFormat.format(template, Long.valueOf(number));
    }
}
