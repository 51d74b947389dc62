/*
 * Tests the login model against a local HTTP server, hearing both kinds of listener. An accepted
 * login must start the session with the key from the server's answer. A refused one must leave the
 * user logged out, and a listener's check may stop a login before it is sent. The recorded event
 * order is part of what is checked.
 */
package com.tf.common.net.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoginModelTest {

    private HttpServer server;

    private LoginModel model;

    private final List<String> heard = new ArrayList<String>();

    @Before
    public void start() throws IOException {
        // Port 0 lets the system choose a free port; the login URL reads it back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The "key=k-42" line is what the accepted login turns into the session's user key.
            byte[] answer = "key=k-42\n".getBytes(StandardCharsets.UTF_8);
            // Only this exact form is accepted, so the test also checks that the "&" in the
            // password is sent encoded as %26.
            if (form.equals("user=ann&password=s%26cret")) {
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } else {
                // 401 with a length of -1 sends no body, so the exchange is closed here.
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
            }
        });
        server.start();
        model = new LoginModel();
        model.setLoginUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/login");
        // Listeners of the first kind record "changed", "notice" and "logout".
        model.addLoginListener(new LoginListener() {
            public void onLoginChanged(LoginEvent e) {
                heard.add("changed");
            }

            public void onLoginNotice(LoginEvent e) {
                heard.add("notice");
            }

            public void onLogout(LoginEvent e) {
                heard.add("logout");
            }
        });
        // Listeners of the second kind record the check before sending, the login result, the
        // error and their own logout.
        model.addLoginEventListener(new LoginEventListener() {
            public void checkLogin(LoginInfo info) {
                heard.add("check");
            }

            public void onLogin(LoginResult result) {
                heard.add("login " + result.isSucceeded());
            }

            public void onLoginError(LoginInfo info) {
                heard.add("error");
            }

            public void onLogout(LoginResult result) {
                heard.add("event-logout");
            }
        });
    }

    @After
    public void stop() {
        // Zero means the server stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void anAcceptedLoginReachesBothKindsOfListenerAndStartsTheSession() {
        assertTrue(model.login("ann", "s&cret"));
        assertTrue(model.isLoggedIn());
        assertEquals("ann", model.getUserId());
        assertEquals("k-42", model.getSession().getUserKey());
        // The session's server host is the host and port of the login URL.
        assertEquals("127.0.0.1:" + server.getAddress().getPort(), model.getSession().getServerHost());
        model.logout();
        assertFalse(model.isLoggedIn());
        // Expected order: the check comes first, then the first listener kind hears each change
        // before the second kind hears the login or logout.
        assertEquals("[check, changed, login true, logout, event-logout]", heard.toString());
    }

    @Test
    public void aRefusedLoginLeavesTheUserLoggedOut() {
        assertFalse(model.login("ann", "wrong"));
        assertFalse(model.isLoggedIn());
        // A refused login sends a notice and an error, but neither "changed" nor a login result.
        assertEquals("[check, notice, error]", heard.toString());
    }

    @Test(expected = LoginException.class)
    public void aListenerMayRefuseTheLoginBeforeItIsSent() {
        // Added after the setUp listeners, so it runs the check after the recording listener has
        // run its own.
        model.addLoginEventListener(new LoginEventListener() {
            public void checkLogin(LoginInfo info) {
                throw new LoginException("uploads are busy");
            }

            public void onLogin(LoginResult result) {
            }

            public void onLoginError(LoginInfo info) {
            }

            public void onLogout(LoginResult result) {
            }
        });
        // The LoginException thrown in checkLogin reaches the caller of login.
        model.login("ann", "s&cret");
    }
}
