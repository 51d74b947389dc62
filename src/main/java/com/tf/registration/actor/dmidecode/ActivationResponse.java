package com.tf.registration.actor.dmidecode;

/**
 * The activation server's answer: success with the encrypted serial, or failure with its code.
 */
class ActivationResponse {

    private final boolean success;

    private final String value;

    private final Object detail;

    /**
     * Callers interpret value by success: the encrypted serial when true, the error code when
     * false.
     */
    ActivationResponse(boolean success, String value, Object detail) {
        this.success = success;
        this.value = value;
        this.detail = detail;
    }

    boolean isSuccess() {
        return success;
    }

    /** The serial on success, else the error code. */
    String getValue() {
        return value;
    }
}
