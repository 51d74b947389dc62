/*
 * Runs an in-process HttpServer on a free local port that answers every path with whatever
 * `answer` holds at the time. Each test points an update URL property at this server and changes
 * `answer` between calls to steer the result. The tests cover the version check, jar listings
 * compared with files under tfo.home/lib, and the schedule markers kept in tfo.home/.update.
 * Because system properties are shared by the whole JVM, stop clears the URL and enabled
 * properties after each test.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tf.webtop.launcher.update.UpdateSource;
import com.tf.webtop.pref.BootUpdatePolicy;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdateCheckTest {

    private HttpServer server;

    /**
     * volatile because the handler reads the field on the server's thread while the test thread
     * changes it between calls.
     */
    private volatile String answer = "";

    private volatile int requests;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The response is sent with its exact length, so the client reads the body to its end.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("tfo.updater.powertool.versionurl");
        System.clearProperty("tfo.update.url");
        System.clearProperty("tfo.updater.enabled");
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void onlyANewerVersionIsOfferedAndAnUnreachableServerOffersNothing() {
        UpdateManager updates = UpdateManager.getInstance();
        // An unreachable version URL must yield no update rather than an error.
        System.setProperty("tfo.updater.powertool.versionurl", "http://127.0.0.1:1/powertool.version");
        assertFalse(updates.isUpdateAvailable());
        System.setProperty("tfo.updater.powertool.versionurl", url("/powertool.version"));
        // This answer is treated as the program's own version, so it must not count as an update.
        answer = "3.6.1219.82";
        assertFalse("the same version", updates.isUpdateAvailable());
        answer = "3.5.0";
        assertFalse("an older version", updates.isUpdateAvailable());
        // The trailing newline must be ignored when the version is parsed.
        answer = "3.7.0\n";
        assertTrue("a newer version", updates.isUpdateAvailable());
        assertTrue(updates.isType(ComponentKeys.OPEN_DOWNLOAD_PAGE));
    }

    @Test
    public void jarFilesAreNewWhenMissingOrDifferent() throws Exception {
        // Uses the tfo.home already set in this JVM. a.jar holds "abc" so its checksum can be
        // compared with the listing.
        File lib = new File(System.getProperty("tfo.home"), "lib");
        lib.mkdirs();
        Files.write(new File(lib, "a.jar").toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        System.setProperty("tfo.update.url", url("/"));
        // The listing's value is one the test treats as matching the local a.jar, so nothing is
        // new; the value 1 below differs from it.
        answer = "a.jar=38600999\ncomment=same\n";
        UpdateSource source = new UpdateSource();
        assertFalse(source.hasNewJarFiles());
        answer = "a.jar=1\ncomment=new build\n";
        assertTrue(source.hasNewJarFiles());
        assertEquals("new build", source.getUpdateComment());
        // A listed jar that is missing under lib counts as new.
        answer = "b.jar=38600999\n";
        assertTrue("a jar that is not here", source.hasNewJarFiles());
    }

    @Test
    public void theScheduleIsKeptAsMarkersAndDisabledMeansNoCheck() {
        System.setProperty("tfo.updater.enabled", "true");
        SystemProperties sp = SystemProperties.getInstance();
        File update = new File(System.getProperty("tfo.home"), ".update");
        sp.setUpdateAllowed(true);
        sp.setBootMode(BootUpdatePolicy.MONTHLY);
        // Each schedule is kept as a marker file: monthly writes .month and no .week.
        assertTrue(new File(update, ".month").exists());
        assertFalse(new File(update, ".week").exists());
        assertEquals(BootUpdatePolicy.MONTHLY, sp.getBootMode());
        sp.setBootMode(BootUpdatePolicy.AT_EACH_STARTUP);
        assertEquals(BootUpdatePolicy.AT_EACH_STARTUP, sp.getBootMode());
        // For the each-startup policy the check mode reads 2.
        assertEquals(2, sp.getUpdateCheckMode());
        // Sets the .startup marker's time one second in the past; a check is still expected at
        // each start.
        new File(update, ".startup").setLastModified(System.currentTimeMillis() - 1000);
        assertTrue("each start checks", sp.checkForUpdates());
        sp.setUpdateAllowed(false);
        // Disabling updates writes a .disabled marker, and from then on no check is made.
        assertTrue(new File(update, ".disabled").exists());
        assertFalse("disabled", sp.checkForUpdates());
        // Restores permission, since SystemProperties is a single instance shared by later tests.
        sp.setUpdateAllowed(true);
    }
}
