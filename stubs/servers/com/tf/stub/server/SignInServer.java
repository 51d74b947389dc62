/*
 * Stand-in for the premium sign-in (login) server and the user's WebDAV folder, which are not
 * part of this code and are not rebuilt: an HTTP server on 127.0.0.1 that reads the login form the
 * client posts to /login (user, password), accepts the one user and password it was started with
 * (200 with "key=" and "user=" lines, the key fixed for the user) and refuses any other (401).
 * /office answers the user's page as plain text. /tfwebdav/KEY/NAME keeps documents in a folder:
 * GET and HEAD read them, PUT stores them, LOCK answers a lock token and UNLOCK lets it go. The
 * client reaches it through -Dtfo.premium.server=http://127.0.0.1:PORT.
 *
 *   java -cp target/test-classes com.tf.stub.server.SignInServer PORT USER PASSWORD FOLDER
 */
package com.tf.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInServer extends StandInServer {

    private final String user;

    private final String password;

    /** The user's key, which names the user's WebDAV folder. */
    public final String key;

    /** Where the WebDAV folder keeps its documents. */
    public final File folder;

    public SignInServer(int port, String user, String password, File folder) throws IOException {
        super(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        this.user = user;
        this.password = password;
        this.folder = folder;
        key = UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString();
        server.createContext("/login", this::login);
        server.createContext("/office", exchange -> reply(exchange, 200, "office of the user\n"));
        server.createContext("/tfwebdav/", this::webdav);
    }

    private void webdav(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (method.equals("PUT")) {
            Files.write(file.toPath(), body);
            reply(exchange, 201, "");
        } else if (method.equals("LOCK")) {
            exchange.getResponseHeaders().add("Lock-Token", "<opaquelocktoken:" + UUID.randomUUID() + ">");
            reply(exchange, 200, "");
        } else if (method.equals("UNLOCK")) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        } else if (method.equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else {
            reply(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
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
            reply(exchange, 200, "key=" + key + "\nuser=" + user + "\n");
        } else {
            reply(exchange, 401, "refused\n");
        }
    }

    public static void main(String[] args) throws Exception {
        new SignInServer(Integer.parseInt(args[0]), args[1], args[2], new File(args[3])).start();
    }
}
