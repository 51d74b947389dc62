/*
 * Starts the program in premium smb mode beside a tray panel and talks to its local HTTP bridge on
 * port 21121 with query strings, the way a web page would. The test waits until the bridge accepts
 * connections, then checks three things: a document opens for one user, another user or another
 * session key gets no answer, and logging out from the tray frees the bridge for a new user. The
 * tray menu is captured as pixels before and after login, so a change in its labels shows up as
 * unequal arrays.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Rectangle;
import java.awt.Robot;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** The premium local bridge on 127.0.0.1:21121, asked as a web page asks it. */
public class LocalBridgeTest {

    private ProgramProcess program;

    @After
    public void stop() {
        if (program != null) {
            program.kill();
        }
    }

    /** Opens the tray's menu on the icon as a user does and returns how it looks (its labels). */
    private static int[] openTrayMenu() throws Exception {
        // The tray icon is taken to be the SWT window between 16 and 32 pixels wide; the right
        // click lands on its centre.
        Rectangle icon = ProgramProcess.swtWindow("tray icon", r -> r.width >= 16 && r.width <= 32);
        ProgramProcess.xdotool("mousemove", String.valueOf(icon.x + icon.width / 2), String.valueOf(icon.y + icon.height / 2), "click", "3");
        // Gives the menu a second to map before the window tree is searched for it.
        Thread.sleep(1000);
        // The menu is told apart from the icon by a height over 100, a left edge within 40 pixels
        // of the icon's, and a top no more than 40 pixels below the icon's top.
        Rectangle menu = ProgramProcess.swtWindow("tray menu", r -> r.height > 100 && Math.abs(r.x - icon.x) < 40 && r.y < icon.y + 40);
        // Returns the menu's pixels row by row as ARGB ints. Any change in the menu's labels, such
        // as Log In turning into Log Out, makes a later Arrays.equals comparison fail.
        return new Robot().createScreenCapture(menu).getRGB(0, 0, menu.width, menu.height, null, 0, menu.width);
    }

    private static HttpURLConnection ask(String query) throws IOException {
        // The query is appended to /invoke, so an empty string asks with no parameters at all.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:21121/invoke" + query).openConnection();
        // With the 10 second read timeout, a bridge that holds or drops the connection makes
        // getResponseCode throw an IOException instead of hanging the test.
        c.setReadTimeout(10000);
        return c;
    }

    @Test
    public void aPageOpensTheDocumentAsTheSameUserOnly() throws Exception {
        program = new ProgramProcess();
        program.properties.add("-Dtfo.codebase=" + new File("target/packages").toURI());
        program.properties.add("-Dtfo.premium=true");
        program.properties.add("-Dtfo.premium.mode=smb");
        // The '+' in the file name checks that the path survives URL encoding: URLEncoder writes
        // it as %2B, not as a space.
        File doc = new File(program.dir, "memo+1.txt");
        Files.write(doc.toPath(), "from the page".getBytes(StandardCharsets.UTF_8));
        program.startTray();
        program.start("ONLINE", "Webtop", "Run");
        assertTrue(program.awaitRunning(60));
        int[] loggedOut = openTrayMenu();
        ProgramProcess.xdotool("key", "Escape");

        // Polls up to 50 times with 200 ms between failed connections, about 10 seconds in all.
        // The loop ends as soon as any response code arrives.
        int missing = 0;
        for (int i = 0; i < 50 && missing == 0; i++) {
            try {
                missing = ask("").getResponseCode();
            } catch (IOException notYet) {
                Thread.sleep(200);
            }
        }
        assertEquals("no parameters", 406, missing);

        String open = "?app=Write&open=" + URLEncoder.encode(doc.getPath(), "UTF-8") + "&nos=S1&userDomainID=1"
                + "&domainID=2&domainName=home&domainURL=smb%3A%2F%2Ffiles%2Fhome&syncURL=x&username=";
        HttpURLConnection c = ask(open + "alice");
        assertEquals(200, c.getResponseCode());
        assertEquals("image/gif", c.getContentType());
        assertTrue(ProgramProcess.awaitWindow("memo+1.txt - Word Processor") != null);
        // Moves the editor to 0,60, below the 28-pixel tray panel at the top edge. The backslash
        // escapes '+' because xdotool treats the name as a regular expression.
        ProgramProcess.xdotool("search", "--name", "memo\\+1.txt - Word Processor", "windowmove", "%@", "0", "60");
        try {
            // The session now belongs to alice, so bob's request must end in an IOException rather
            // than a response code.
            ask(open + "bob").getResponseCode();
            fail("another user gets no answer");
        } catch (IOException expected) {
        }
        try {
            // Same user, but the nos value differs from the session's S1.
            ask(open.replace("nos=S1", "nos=S2") + "alice").getResponseCode();
            fail("a page without the session's key gets no answer");
        } catch (IOException expected) {
        }

        // The page's login is the program's: the tray's item reads Log Out and ends the session.
        assertFalse("the login item changed", Arrays.equals(loggedOut, openTrayMenu()));
        // Five Downs and Return pick the logout item, which depends on the menu's item order.
        ProgramProcess.xdotool("key", "Down", "Down", "Down", "Down", "Down", "Return");
        assertTrue("the logout warning", ProgramProcess.awaitWindow("Online Storage") != null);
        // Tab and space press the warning's second button; the next assertion shows that this logs
        // out.
        ProgramProcess.xdotool("key", "Tab", "space");
        assertTrue("the item reads Log In again", Arrays.equals(loggedOut, openTrayMenu()));
        ProgramProcess.xdotool("key", "Escape");
        // After logout, a request for bob is answered normally.
        assertEquals("another user may log in", 200, ask(open + "bob").getResponseCode());
    }
}
