package com.tf.registration.wizard;

/**
 * A command button of a wizard page.
 */
abstract class WizardAction {

    private final String label;

    /**
     * Actions start enabled.
     */
    private boolean enabled = true;

    WizardAction(String label) {
        this.label = label;
    }

    String getLabel() {
        return label;
    }

    boolean getEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether the wizard closes after the action. */
    boolean closesWindow() {
        return false;
    }

    abstract void perform();
}
