package com.tf.common.net.login;

/**
 * Takes part in logins: may refuse one before it is sent, and is told how it ended.
 */
public interface LoginEventListener {

    /**
     * @throws LoginException to refuse the login
     */
    void checkLogin(LoginInfo info) throws LoginException;

    void onLogin(LoginResult result);

    /**
     * Told of a failed login, with the session as it was before the attempt.
     */
    void onLoginError(LoginInfo info) throws LoginException;

    void onLogout(LoginResult result);
}
