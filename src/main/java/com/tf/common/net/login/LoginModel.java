package com.tf.common.net.login;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The premium login. login() posts the user's name and password as a form to the login URL; the
 * server answers 200 with "key=..." lines (and optionally "user=...") for a session, and any
 * other status refuses. Listeners hear of each step.
 */
public class LoginModel extends LoginContext {

    private final List<LoginEventListener> eventListeners = new ArrayList<LoginEventListener>();

    private String loginUrl;

    public void addLoginListener(LoginListener listener) {
        addListener(listener);
    }

    public synchronized void addLoginEventListener(LoginEventListener listener) {
        eventListeners.add(listener);
    }

    /**
     * A copy, so listeners run outside the lock and may add listeners.
     */
    private synchronized List<LoginEventListener> eventListeners() {
        return new ArrayList<LoginEventListener>(eventListeners);
    }

    public void setLoginUrl(String url) {
        loginUrl = url;
    }

    public String getUserId() {
        return getSession().getUserName();
    }

    public boolean isLoggedIn() {
        return getSession().isLoggedIn();
    }

    /** Tells the listeners that the user asked to log in. */
    public void requestLogin() {
        for (LoginListener l : listeners()) {
            l.onLoginRequest(this);
        }
    }

    /**
     * Logs the user in; on success the new session starts.
     * @return whether the server accepted the user
     * @throws LoginException when a listener refuses the login
     */
    public boolean login(String user, String password) {
        // Runs before the request, so a listener's LoginException stops the login before any name
        // or password is sent.
        LoginInfo info = attempt();
        LoginSession session = null;
        String failure = null;
        try {
            session = send(user, password);
            // A non-200 answer, or one without a key, comes back as null.
            if (session == null) {
                failure = "refused";
            }
        } catch (IOException e) {
            // An I/O failure counts as a failed login; its message reaches listeners through the
            // event.
            failure = e.getMessage();
        }
        return start(info, session, failure);
    }

    /**
     * Logs the user in with a session made elsewhere (the local bridge's, from what a web page
     * handed it), connected to the host with the key, as login does.
     */
    public boolean login(LoginSession session, String host, String key) {
        // Listeners may refuse here as in the other login; the session is connected before it
        // starts.
        LoginInfo info = attempt();
        session.connect(host, key);
        return start(info, session, null);
    }

    /** Lets the listeners check the attempt and hear of it; the session before it. */
    private LoginInfo attempt() {
        // The session before this attempt; onLoginError gets it when the attempt fails.
        LoginInfo info = getSession();
        for (LoginEventListener l : eventListeners()) {
            l.checkLogin(info);
        }
        for (LoginListener l : listeners()) {
            l.onLoginAttempt(this);
        }
        return info;
    }

    /** Starts the session, or tells of the failure when there is none. */
    private boolean start(LoginInfo info, LoginSession session, String failure) {
        LoginEvent event = new LoginEvent(this, session != null, failure);
        if (session != null) {
            // Set before listeners run, so isLoggedIn and getSession already show the new session
            // to them; on failure the old session stays.
            setSession(session);
        }
        // All login listeners are told before any login event listener.
        for (LoginListener l : listeners()) {
            l.onLoginResult(event);
            if (session != null) {
                l.onLoginChanged(event);
                l.onSessionStart(session);
            } else {
                l.onLoginNotice(event);
            }
        }
        for (LoginEventListener l : eventListeners()) {
            if (session != null) {
                l.onLogin(new LoginResult(true));
            } else {
                l.onLoginError(info);
            }
        }
        return session != null;
    }

    private LoginSession send(String user, String password) throws IOException {
        if (loginUrl == null) {
            // Caught in login(), so a missing URL makes a failed login with this message rather
            // than an exception.
            throw new IOException("no login URL");
        }
        URL url = new URL(loginUrl);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Both values are URL-encoded as UTF-8, e.g. "a b&c" is sent as "a+b%26c".
        String form = "user=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 refuses, and the body is not read.
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            c.disconnect();
            return null;
        }
        Properties answer = new Properties();
        try (InputStream in = c.getInputStream()) {
            answer.load(new ByteArrayInputStream(in.readAllBytes()));
        }
        String key = answer.getProperty("key");
        if (key == null) {
            return null;
        }
        LoginSession session = new LoginSession();
        // The server's user name wins; without one the typed name is kept.
        session.setUserName(answer.getProperty("user", user));
        session.connect(url.getHost() + (url.getPort() > 0 ? ":" + url.getPort() : ""), key);
        return session;
    }

    /** Ends the session. */
    public void logout() {
        LoginSession session = getSession();
        // Disconnected first, so isLoggedIn is already false while listeners are told.
        session.disconnect();
        LoginEvent event = new LoginEvent(this, true, null);
        for (LoginListener l : listeners()) {
            l.onLogout(event);
            l.onSessionEnd(session);
        }
        for (LoginEventListener l : eventListeners()) {
            l.onLogout(new LoginResult(true));
        }
        // Replaced only after the listeners, so they still see the ending session as current.
        setSession(new LoginSession());
    }

    /** Tells the listeners the current state again, so what shows it is brought up to date. */
    public void refresh() {
        // No network use: a logged-in state repeats onLoginChanged, any other repeats onLogout.
        LoginEvent event = new LoginEvent(this, isLoggedIn(), null);
        for (LoginListener l : listeners()) {
            if (isLoggedIn()) {
                l.onLoginChanged(event);
            } else {
                l.onLogout(event);
            }
        }
    }
}
