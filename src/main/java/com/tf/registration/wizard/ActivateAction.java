package com.tf.registration.wizard;

import com.tf.registration.RegistrationResources;

/**
 * Activates the copy off the event thread; the page hears the result as a registration listener.
 */
class ActivateAction extends WizardAction {

    private final ActivationPage page;

    ActivateAction(ActivationPage page) {
        super(RegistrationResources.getString("SID_REGISTRATION_ACTIVATE"));
        this.page = page;
    }

    void perform() {
        // The activation runs on its own thread so the event thread is not blocked; each press
        // starts another thread.
        new Thread(new Runnable() {
            public void run() {
                page.getRegistration().activate();
            }
        }, "Activation").start();
    }
}
