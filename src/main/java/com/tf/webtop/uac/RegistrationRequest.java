package com.tf.webtop.uac;

import com.tf.webtop.license.LicenseManager;

/**
 * Registers the product with the user's name, organization, CD key and e-mail, writing the
 * licence store: refused when the key is not valid.
 */
public class RegistrationRequest extends AdminTask {

    private String name;

    private String organization;

    private String serial;

    private String email;

    RegistrationRequest() {
    }

    public RegistrationRequest(String name, String organization, String serial, String email) {
        this.name = name;
        this.organization = organization;
        this.serial = serial;
        this.email = email;
    }

    protected int apply() {
        if (!LicenseManager.validateKey(serial)) {
            return Win32AdminWorker.RESULT_ERROR;
        }
        LicenseManager.getInstance().setUser(name);
        LicenseManager.getInstance().setCompany(organization);
        return LicenseManager.storeKey(serial) ? Win32AdminWorker.RESULT_OK : Win32AdminWorker.RESULT_ERROR;
    }

    protected String[] toArguments() {
        return new String[] { name, organization, serial, email };
    }

    protected void parseArguments(String[] arguments) throws TaskArgumentException {
        if (arguments.length != 4) {
            throw new TaskArgumentException("required 4 parameters");
        }
        name = arguments[0];
        organization = arguments[1];
        serial = arguments[2];
        email = arguments[3];
    }
}
