package com.tf.webtop.uac;

import com.tf.webtop.license.LicenseManager;
import com.tf.webtop.license.LicenseProperties;

/**
 * What an activation stores for the user: the registered name (DN), organization (DPI) and the
 * activation key, written to the licence store by the elevated worker.
 */
public class ActivationInfo extends AdminTask {

    private String name;

    private String organization;

    private String key;

    private String email;

    /**
     * AdminTask.create calls this through reflection; parseArguments then fills the fields.
     */
    ActivationInfo() {
    }

    public ActivationInfo(String name, String organization, String key, String email) {
        this.name = name;
        this.organization = organization;
        this.key = key;
        this.email = email;
    }

    /** The key that the task stores. */
    String getKey() {
        return key;
    }

    /** Runs in the worker's own process, which reads the licence store and makes its licence manager first. */
    protected int apply() {
        LicenseProperties.getInstance().loadDefaultFile();
        LicenseManager licence = new LicenseManager();
        licence.setUser(name);
        licence.setCompany(organization);
        // Only storeKey's outcome decides the result; setting the user and company yields no code.
        return LicenseManager.storeKey(key) ? Win32AdminWorker.RESULT_OK : Win32AdminWorker.RESULT_ERROR;
    }

    protected String[] toArguments() {
        // The order must match parseArguments. On the command line a null becomes "", so it parses
        // back as an empty string.
        return new String[] { name, organization, key, email };
    }

    protected void parseArguments(String[] arguments) throws TaskArgumentException {
        // Exactly four. A missing email has to come as "", not be left out.
        if (arguments.length != 4) {
            throw new TaskArgumentException("required 4 parameters");
        }
        name = arguments[0];
        organization = arguments[1];
        key = arguments[2];
        email = arguments[3];
    }
}
