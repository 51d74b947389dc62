/*
 * Stand-in for the premium sign-in (login) server, which is not part of this code and is not
 * rebuilt: an HTTP server on 127.0.0.1 that reads the login form the client posts to /login
 * (user, password), accepts the one user and password it was started with (200 with "key=" and
 * "user=" lines, a new key each time) and refuses any other (401). /office answers the user's
 * page as plain text. The client reaches it through -Dtfo.premium.server=http://127.0.0.1:PORT.
 *
 *   java -cp target/test-classes com.tf.stub.server.SignInServer PORT USER PASSWORD
 */
package com.tf.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInServer {

    private final HttpServer server;

    private final String user;

    private final String password;

    public SignInServer(int port, String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login", this::login);
        server.createContext("/office", exchange -> reply(exchange, 200, "office of the user\n"));
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (user.equals(form.get("user")) && password.equals(form.get("password"))) {
            reply(exchange, 200, "key=" + UUID.randomUUID() + "\nuser=" + user + "\n");
        } else {
            reply(exchange, 401, "refused\n");
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        new SignInServer(Integer.parseInt(args[0]), args[1], args[2]).start();
    }
}
