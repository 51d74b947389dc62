/*
 * Builds the failure page of the activation wizard. It has a read-only wrapped text area that
 * onActivate fills with the result code, and one retry action that returns to ActivationPage. The
 * text area exists only after createDescriptionPanel has run, and onActivate needs it.
 */
package com.tf.registration.wizard;

import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationResources;
import com.tf.registration.RegistrationResult;
import com.tf.webtop.ThinkfreeOffice;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The page after a failed activation: it shows the result code and offers to try again; closing
 * it ends the program, as closing the activation page does.
 */
public class RegistrationFailStep extends WizardPage {

    private static final long serialVersionUID = 1L;

    private JTextArea text;

    public RegistrationFailStep(Wizard wizard, RegistrationActor registration) {
        super(wizard, registration);
    }

    protected JPanel createDescriptionPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        text = new JTextArea();
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        panel.add(text, BorderLayout.CENTER);
        return panel;
    }

    /** Shows why the activation failed. */
    public void onActivate(Object arg) {
        // Anything that is not a RegistrationResult, null included, is shown as code 100. A result
        // with code 101 puts "101" in place of %CODE%.
        int code = arg instanceof RegistrationResult ? ((RegistrationResult) arg).getCode() : 100;
        text.setText(RegistrationResources.getString("SID_REGISTRATION_FAIL_DESC").replace("%CODE%", String.valueOf(code)));
    }

    protected String getHeading() {
        return RegistrationResources.getString("SID_REGISTRATION_FAIL_TITLE");
    }

    protected WizardAction[] createActions() {
        // The retry action does not close the window, so navigating keeps the same wizard open.
        return new WizardAction[] { new WizardAction(RegistrationResources.getString("SID_REGISTRATION_RETRY")) {
            void perform() {
                navigateTo(ActivationPage.class);
            }
        } };
    }

    public String getPageId() {
        return "FAIL";
    }

    /**
     * Cancelling here quits the program rather than closing only the wizard.
     */
    protected void onCancel() {
        ThinkfreeOffice.exitApp();
    }

    protected String getWindowTitle() {
        return RegistrationResources.getString("SID_REGISTRATION_WINDOW_TITLE");
    }

    protected JPanel createExtraPanel() {
        return null;
    }
}
