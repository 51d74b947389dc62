package com.tf.common.control.notifier;

/**
 * Makes notifiers; a subclass named by tfo.notifierFactory.verbose may make others.
 */
public class NotifierFactory {

    /**
     * Subclasses override this to make other notifiers, because the static method below cannot be
     * overridden.
     */
    public Notifier create() {
        return createNotifier();
    }

    public static TrayNotifier createNotifier() {
        return new TrayNotifier();
    }
}
