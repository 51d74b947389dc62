package com.tf.common.control.notifier;

/**
 * Finds notifier factories.
 */
public class NotifierFactories {

    private NotifierFactories() {
    }

    /** @return the factory of that class, or null when it cannot be made */
    public static NotifierFactory forName(String className) {
        // A missing class, a wrong type or a failing constructor all give null. LinkageError
        // covers classes whose dependencies or static setup fail.
        try {
            return (NotifierFactory) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    /**
     * Always uses the base factory and ignores forName.
     */
    public static Notifier createDefault() {
        return new NotifierFactory().create();
    }
}
