package com.tf.common.net.login;

/**
 * What a login or logout came to, for the login event listeners.
 */
public class LoginResult {

    private final boolean succeeded;

    /**
     * Made only by classes in this package.
     */
    LoginResult(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
