/*
 * Gives the expiry page its one way out: the button quits the whole program. closesWindow returns
 * true, so the click listener also disposes the page.
 */
package com.tf.registration.wizard;

import com.tf.registration.RegistrationResources;
import com.tf.webtop.ThinkfreeOffice;

/**
 * Ends the program when the evaluation period is over.
 */
class ExitAction extends WizardAction {

    private final ExpirePage page;

    ExitAction(ExpirePage page) {
        super(RegistrationResources.getString("SID_REGISTRATION_EXIT"));
        this.page = page;
    }

    boolean closesWindow() {
        return true;
    }

    void perform() {
        ThinkfreeOffice.exitApp();
    }
}
