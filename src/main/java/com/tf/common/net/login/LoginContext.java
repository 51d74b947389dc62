/*
 * Holds the current login session, which starts as a fresh LoginSession, and a list of listeners,
 * guarding both with the object's own lock.
 */
package com.tf.common.net.login;

import java.util.ArrayList;
import java.util.List;

/**
 * The current session and the listeners of the login.
 */
public class LoginContext {

    private final List<LoginListener> listeners = new ArrayList<LoginListener>();

    private LoginSession session = new LoginSession();

    public synchronized void addListener(LoginListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns a copy, so callers can walk the listeners while others are added.
     */
    protected synchronized List<LoginListener> listeners() {
        return new ArrayList<LoginListener>(listeners);
    }

    public synchronized LoginSession getSession() {
        return session;
    }

    protected synchronized void setSession(LoginSession session) {
        this.session = session;
    }
}
