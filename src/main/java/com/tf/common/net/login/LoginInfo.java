package com.tf.common.net.login;

/**
 * The connection to the sign-in server: its host and the key it gave the user.
 */
public class LoginInfo {

    private String serverHost;

    private String userKey;

    private boolean connected;

    public String getServerHost() {
        return serverHost;
    }

    public String getUserKey() {
        return userKey;
    }

    public boolean isConnected() {
        return connected;
    }

    protected void connect(String host, String key) {
        serverHost = host;
        userKey = key;
        connected = true;
    }

    /**
     * Host and key stay; only the flag drops, and the flag alone decides isLoggedIn.
     */
    protected void disconnect() {
        connected = false;
    }
}
