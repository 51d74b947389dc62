/*
 * Exercises XFile through XFUtil's streams against two kinds of URL. One is a file URL in a
 * temporary directory. The other is an http URL served on a free loopback port by the JDK's
 * built-in HttpServer, which keeps PUT bodies in a map. The helpers write and read whole UTF-8
 * strings, closing each stream in try-with-resources before the next step.
 */
package com.tf.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class XFileTest {

    private static String readAll(XFile file) throws IOException {
        try (InputStream in = XFUtil.getInputStream(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void write(XFile file, String text) throws IOException {
        try (OutputStream out = XFUtil.getOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aFileUrlIsWrittenAndReadBack() throws IOException {
        // createTempFile reserves a unique name ending in " dir", which is then deleted and
        // recreated as a directory, so both the folder and the file name contain spaces.
        File dir = File.createTempFile("xfile", " dir");
        dir.delete();
        dir.mkdirs();
        // toURI percent-encodes the spaces, so the name check shows XFile turns the URL back into
        // "b c.txt".
        XFile file = new XFile(new File(dir, "b c.txt").toURI().toString());
        write(file, "hello");
        assertTrue(file.exists());
        assertEquals("b c.txt", file.getName());
        assertEquals("hello", readAll(file));
        // length counts bytes: "hello" is five one-byte UTF-8 characters.
        assertEquals(5, file.length());
    }

    @Test
    public void anHttpDocumentIsPutReadAndRefusedWhenMissing() throws IOException {
        // Maps each decoded request path to the body put there; a concurrent map because the
        // handler runs on a server thread while the test reads it.
        final Map<String, byte[]> stored = new ConcurrentHashMap<String, byte[]>();
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // PUT stores the body and answers 201; any other method on a stored path answers 200,
            // sending the body unless it is HEAD; an unknown path answers 404. A length of -1
            // means no body.
            if (exchange.getRequestMethod().equals("PUT")) {
                stored.put(path, exchange.getRequestBody().readAllBytes());
                exchange.sendResponseHeaders(201, -1);
            } else if (stored.containsKey(path)) {
                byte[] body = stored.get(path);
                boolean head = exchange.getRequestMethod().equals("HEAD");
                exchange.sendResponseHeaders(200, head ? -1 : body.length);
                if (!head) {
                    exchange.getResponseBody().write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/ann/";
            XFile doc = new XFile(base + "report 1.doc");
            // Before anything is put the server answers 404, which exists must report as false.
            assertFalse(doc.exists());
            write(doc, "remote text");
            // getPath on the server side is decoded, so the key holds the space rather than %20.
            assertTrue(stored.containsKey("/dav/ann/report 1.doc"));
            assertTrue(doc.exists());
            assertEquals("report 1.doc", doc.getName());
            assertEquals("remote text", readAll(doc));
            try {
                // A GET of an unstored path gets 404, which must surface as an IOException from
                // the read, not as empty text.
                readAll(new XFile(base + "missing.doc"));
                throw new AssertionError("a missing document was read");
            } catch (IOException expected) {
                // refused
            }
        } finally {
            server.stop(0);
        }
    }
}
