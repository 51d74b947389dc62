package com.tf.registration.wizard;

import com.tf.registration.RegistrationActor;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * A wizard of pages shown one at a time in its host; a page is made the first time it is
 * navigated to.
 */
abstract class Wizard {

    /** The page on screen. */
    protected WizardPage currentStep;

    protected WizardHost host;

    private final RegistrationActor registration;

    private final Map<Class, WizardPage> steps = new HashMap<Class, WizardPage>();

    Wizard(RegistrationActor registration) {
        this.registration = registration;
    }

    public void setHost(WizardHost host) {
        this.host = host;
    }

    /** The page of the class, made with (wizard, actor) and added to the host on first use. */
    public WizardPage getStep(Class pageClass) {
        WizardPage page = steps.get(pageClass);
        if (page == null) {
            try {
                // Only a public constructor whose parameter types are exactly (Wizard,
                // RegistrationActor) is found. A constructor taking a subclass of Wizard does not
                // match.
                Constructor c = pageClass.getConstructor(Wizard.class, RegistrationActor.class);
                page = (WizardPage) c.newInstance(this, registration);
            } catch (ReflectiveOperationException e) {
                // A missing constructor or one that throws both surface here, with the cause kept.
                throw new IllegalArgumentException("cannot make page " + pageClass.getName(), e);
            }
            steps.put(pageClass, page);
            host.add(page, page.getPageId());
        }
        return page;
    }

    /** Shows the page of the class, handing it the argument. */
    public abstract void navigate(Class pageClass, Object arg);

    public abstract void setSize(int width, int height);

    public abstract void setVisibleState(boolean visible);

    /** Drops the pages. */
    public void clearSteps() {
        for (WizardPage page : steps.values()) {
            if (page != null) {
                host.remove(page);
            }
        }
        steps.clear();
        currentStep = null;
    }
}
