package com.tf.common.net.login;

/**
 * A login attempt's outcome, or a logout.
 */
public class LoginEvent {

    private final LoginModel source;

    private final boolean successful;

    private final String message;

    /**
     * Made only within this package; the message is null except for a failed login.
     */
    LoginEvent(LoginModel source, boolean successful, String message) {
        this.source = source;
        this.successful = successful;
        this.message = message;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** Why a login failed, or null. */
    public String getMessage() {
        return message;
    }
}
