/*
 * Builds the page shown after a successful activation: read-only wrapped text and a single Close
 * action. Both the button and cancelling only dispose the wizard, so the program keeps running.
 */
package com.tf.registration.wizard;

import com.tf.common.manager.ProductInfo;
import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationResources;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The last page after a successful activation; closing it closes the wizard.
 */
public class SuccessStep extends WizardPage {

    private static final long serialVersionUID = 1L;

    public SuccessStep(Wizard wizard, RegistrationActor registration) {
        super(wizard, registration);
    }

    protected JPanel createDescriptionPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        // The message passes through ProductInfo.resolve once, when the panel is built, not each
        // time the page is shown.
        JTextArea text = new JTextArea(ProductInfo.resolve(RegistrationResources.getString("SID_REGISTRATION_SUCCESS_DESC")));
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        panel.add(text, BorderLayout.CENTER);
        return panel;
    }

    protected String getHeading() {
        return RegistrationResources.getString("SID_REGISTRATION_SUCCESS_TITLE");
    }

    protected WizardAction[] createActions() {
        return new WizardAction[] { new WizardAction(RegistrationResources.getString("SID_REGISTRATION_CLOSE")) {
            // Returning true makes the click listener dispose the page after the empty perform,
            // and that is all the button does.
            boolean closesWindow() {
                return true;
            }

            void perform() {
            }
        } };
    }

    public String getPageId() {
        return "SUCCESS";
    }

    /**
     * Unlike the failure page, cancelling here just closes the wizard.
     */
    protected void onCancel() {
        hideAndDispose();
    }

    protected String getWindowTitle() {
        return RegistrationResources.getString("SID_REGISTRATION_WINDOW_TITLE");
    }

    protected JPanel createExtraPanel() {
        return null;
    }
}
