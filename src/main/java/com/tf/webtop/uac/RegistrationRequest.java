package com.tf.webtop.uac;

import com.tf.webtop.license.LicenseManager;

/**
 * Registers the product with the user's name, organization, CD key and e-mail, writing the
 * licence store as an activation does: refused when the key is not valid.
 */
public class RegistrationRequest extends ActivationInfo {

    /**
     * Used by AdminTask.create.
     */
    RegistrationRequest() {
    }

    public RegistrationRequest(String name, String organization, String serial, String email) {
        super(name, organization, serial, email);
    }

    protected int apply() {
        // An invalid key returns an error before the licence store is read or written.
        if (!LicenseManager.validateKey(getKey())) {
            return Win32AdminWorker.RESULT_ERROR;
        }
        return super.apply();
    }
}
