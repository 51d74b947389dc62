package com.tf.registration;

/**
 * Makes the registration actor of this platform and the activation wizard. The factory in force
 * is set at start (tfo.registration.factory).
 */
public abstract class RegistrationFactory {

    private static RegistrationFactory factory;

    private static RegistrationActor actor;

    public static synchronized void setFactory(RegistrationFactory registrationFactory) {
        factory = registrationFactory;
        // Clearing the cached actor makes the next getActorInstance() build one from the new
        // factory.
        actor = null;
    }

    /** The actor of this platform, made once; null without a factory. */
    public static synchronized RegistrationActor getActorInstance() {
        if (actor == null && factory != null) {
            // Built under the class lock, so one factory yields one actor.
            actor = factory.createActor();
        }
        return actor;
    }

    /**
     * The wizard that activates the copy: the EULA first when it is not accepted yet or the
     * trial page is asked for, the expiry page when the evaluation ended.
     */
    public static synchronized WizardShower getActivationWizardShower(RegistrationActor actor, boolean showTrial,
            boolean showExpire, int mode) {
        // A factory must be set before this is called.
        return factory.createWizardShower(actor, showTrial, showExpire, mode);
    }

    protected abstract RegistrationActor createActor();

    protected abstract WizardShower createWizardShower(RegistrationActor actor, boolean showTrial, boolean showExpire,
            int mode);

    /**
     * Shows a wizard.
     */
    public interface WizardShower {

        /** Shows the wizard; a modal one returns when it closes. */
        void show(boolean modal);
    }
}
