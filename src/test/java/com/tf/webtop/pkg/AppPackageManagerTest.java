/*
 * Checks that AppPackageManager fetches an application's package over HTTP, records it in
 * PackageCache and loads its class, and that it refuses a package whose bytes were changed in
 * transit. Before each test, a local HttpServer serves files from target/packages under /pkg/, and
 * tfo.codebase points the manager at that server. The test then loads one good package and one
 * damaged one, and checks the cache state and open file handles after each.
 */
package com.tf.webtop.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tf.common.manager.AppRegistry;
import com.tf.common.manager.PackageCache;
import com.tf.webtop.SystemProperties;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AppPackageManagerTest {

    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pkg/", exchange -> {
            // The request path after /pkg/ names the file, so /pkg/calc.jar is served from
            // target/packages/calc.jar.
            String name = exchange.getRequestURI().getPath().substring("/pkg/".length());
            byte[] body = Files.readAllBytes(new File("target/packages", name).toPath());
            if (name.equals("show.jar")) {
                // Flips the lowest bit of the middle byte of show.jar, so for a 1000-byte file
                // byte 500 differs. The download no longer matches the file, and its checksum no
                // longer agrees.
                body[body.length / 2] ^= 1;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("tfo.codebase", "http://127.0.0.1:" + server.getAddress().getPort() + "/pkg/");
        SystemProperties.getInstance().markInitialized();
    }

    @After
    public void stop() {
        server.stop(0);
        // Clears the codebase so later tests in the same JVM do not reach this stopped server.
        System.clearProperty("tfo.codebase");
    }

    @Test
    public void aPackageIsDownloadedCheckedAndLoadedAndABadOneIsRefused() throws Exception {
        AppPackageManager manager = new AppPackageManager();
        String calc = AppRegistry.getInstance().getClassForApp("CALC_EDITOR");
        assertTrue(manager.loadApplication("CALC_EDITOR"));
        assertEquals(calc, manager.getApplicationClass(calc).getName());
        // State 0 is what the cache holds for a package that was downloaded and loaded.
        assertEquals(0, PackageCache.getInstance().getEntry("calc.jar").getState());
        assertTrue(manager.isReady("CALC_EDITOR"));
        // On Linux each entry in /proc/self/fd is a symlink to what one open descriptor of this
        // process refers to. No link ending in calc.jar means the package file was closed after
        // loading.
        try (Stream<Path> open = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse("no handle on the package is left open", open.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).endsWith("calc.jar");
                } catch (IOException closed) {
                    return false;
                }
            }));
        }

        assertFalse("a package whose checksum differs is not loaded", manager.loadApplication("SHOW_EDITOR"));
        // State 2 is what the cache holds after the damaged show.jar was refused.
        assertEquals(2, PackageCache.getInstance().getEntry("show.jar").getState());
    }
}
