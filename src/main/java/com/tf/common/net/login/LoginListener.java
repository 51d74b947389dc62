package com.tf.common.net.login;

/**
 * Told of the login's course; each listener overrides what it follows.
 */
public interface LoginListener {

    /** A login request is about to be sent. */
    default void onLoginAttempt(LoginModel model) {
    }

    /** The user asked to log in. */
    default void onLoginRequest(LoginModel model) {
    }

    /** A login ended, successful or not. */
    default void onLoginResult(LoginEvent event) {
    }

    /** A login failed; the event says why. */
    default void onLoginNotice(LoginEvent event) {
    }

    /** The login state changed to logged in. */
    default void onLoginChanged(LoginEvent event) {
    }

    /**
     * Told on logout, and also by refresh whenever the user is not logged in.
     */
    default void onLogout(LoginEvent event) {
    }

    default void onSessionStart(LoginSession session) {
    }

    /**
     * Gets the ending session before the model replaces it with an empty one.
     */
    default void onSessionEnd(LoginSession session) {
    }
}
