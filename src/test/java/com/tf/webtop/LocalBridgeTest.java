package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    private static HttpURLConnection ask(String query) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:21121/invoke" + query).openConnection();
        c.setReadTimeout(10000);
        return c;
    }

    @Test
    public void aPageOpensTheDocumentAsTheSameUserOnly() throws Exception {
        program = new ProgramProcess();
        program.properties.add("-Dtfo.codebase=" + new File("target/packages").toURI());
        program.properties.add("-Dtfo.premium=true");
        program.properties.add("-Dtfo.premium.mode=smb");
        File doc = new File(program.dir, "memo.txt");
        Files.write(doc.toPath(), "from the page".getBytes(StandardCharsets.UTF_8));
        program.start("ONLINE", "Webtop", "Run");
        assertTrue(program.awaitRunning(60));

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
        assertTrue(ProgramProcess.awaitWindow("memo.txt - Word Processor") != null);
        try {
            ask(open + "bob").getResponseCode();
            fail("another user gets no answer");
        } catch (IOException expected) {
        }
    }
}
