package com.tf.registration;

/**
 * The result of an activation: code 1 is success, with the activation; other codes say why it
 * failed (51 held back, 100 unknown, 101 invalid key, 102 not stored, 9xx and 100x from the
 * server).
 */
public class RegistrationResult {

    private final RegistrationActor actor;

    private final int code;

    /**
     * Holds the activation when the code is 1.
     */
    private final Registration serial;

    public RegistrationResult(RegistrationActor actor, int code, Registration serial) {
        this.actor = actor;
        this.code = code;
        this.serial = serial;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the same value as getCode().
     */
    public int getResultCode() {
        return code;
    }

    public Registration getSerial() {
        return serial;
    }
}
