package com.tf.registration;

/**
 * Takes part in an activation: may hold it back before it starts, and is told its result.
 */
public interface RegistrationListener {

    /** @return false to stop the activation */
    boolean blockInput(RegistrationActor actor);

    /**
     * The result's code tells success (1) from failure.
     */
    void handleResult(RegistrationResult result);
}
