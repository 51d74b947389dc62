package com.tf.registration;

/**
 * An activation could not be applied; the code is the result code reported for it.
 */
public class RegistrationException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    /**
     * The code is kept apart from the message so callers can act on it.
     */
    public RegistrationException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
