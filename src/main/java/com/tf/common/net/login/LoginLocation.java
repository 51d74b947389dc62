package com.tf.common.net.login;

/**
 * The pages of the sign-in server.
 */
public enum LoginLocation {
    /** Where the client sends the user's name and password. */
    LOGIN,
    /** Where a new user signs up. */
    SIGNUP
}
