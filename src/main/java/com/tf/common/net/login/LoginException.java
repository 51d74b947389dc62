package com.tf.common.net.login;

/**
 * A login refused or failed.
 */
public class LoginException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so it passes through login() without being declared.
     */
    public LoginException(String message) {
        super(message);
    }
}
