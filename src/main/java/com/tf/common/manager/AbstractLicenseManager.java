package com.tf.common.manager;

/**
 * The product's licence: the key, user and company that the licence store keeps. The last
 * licence manager made is the one in force.
 */
public abstract class AbstractLicenseManager {

    public static final String keyProperty = PropertyKeys.LICENSE_KEY;

    public static final String userProperty = "user";

    public static final String companyProperty = "company";

    public static final String serialProperty = "serial";

    private static AbstractLicenseManager instance;

    /**
     * One object is shared by all managers, so it survives a manager being replaced.
     */
    private static final UserInfo userInfo = new UserInfo();

    protected AbstractLicenseManager() {
        // Each construction replaces the manager in force, before the subclass constructor has
        // run.
        instance = this;
    }

    /** The licence manager in force, or null before one is made. */
    public static AbstractLicenseManager getInstance() {
        return instance;
    }

    /** The registering user's details, stored through the licence manager in force. */
    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public abstract boolean isLicensed();

    public abstract boolean isTrialActive();

    public abstract boolean isVendorKeyValid();

    public abstract String getUser();

    public abstract void setUser(String user);

    public abstract String getCompany();

    public abstract void setCompany(String company);

    public abstract void setSerial(String serial);

    /**
     * The details a user gives when registering.
     */
    public static class UserInfo {

        /**
         * Kept only here; user and company go to the licence manager.
         */
        private String email;

        public void setUser(String user) {
            // Needs a licence manager in force; instance is null before one is made.
            instance.setUser(user);
        }

        public void setCompany(String company) {
            instance.setCompany(company);
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
