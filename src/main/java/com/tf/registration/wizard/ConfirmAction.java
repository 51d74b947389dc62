/*
 * Moves the wizard from the EULA page to activation after recording acceptance in the store. The
 * button starts disabled until the accept choice enables it.
 */
package com.tf.registration.wizard;

import com.tf.registration.RegistrationResources;

import java.io.IOException;

/**
 * Records that the EULA was accepted and goes on to activation.
 */
class ConfirmAction extends WizardAction {

    private final EulaPage page;

    ConfirmAction(EulaPage page) {
        super(RegistrationResources.getString("SID_REGISTRATION_NEXT"));
        this.page = page;
        setEnabled(false);
    }

    void perform() {
        try {
            page.getRegistration().getSerialStore().setEulaAccepted(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Navigation happens even when saving the acceptance failed.
        page.navigateTo(ActivationPage.class);
    }
}
