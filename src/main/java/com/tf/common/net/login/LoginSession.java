/*
 * A login session whose logged-in state is just its connection flag, plus the user name that
 * LoginModel sets.
 */
package com.tf.common.net.login;

/**
 * A user's session with the sign-in server.
 */
public class LoginSession extends LoginInfo {

    private String userName;

    public String getUserName() {
        return userName;
    }

    protected void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isLoggedIn() {
        return isConnected();
    }
}
