package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class OpenDocumentTest {

    private ProgramProcess program;

    @After
    public void stop() {
        if (program != null) {
            program.kill();
        }
    }

    /** "WxH+X+Y" of the window with the title, or null when there is none. */
    private static String geometry(String title) throws Exception {
        Process p = new ProcessBuilder("xwininfo", "-name", title).redirectErrorStream(true).start();
        int x = 0, y = 0, w = 0, h = 0;
        boolean found = false;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                line = line.trim();
                String value = line.substring(line.indexOf(':') + 1).trim();
                if (line.startsWith("Absolute upper-left X:")) {
                    x = Integer.parseInt(value);
                    found = true;
                } else if (line.startsWith("Absolute upper-left Y:")) {
                    y = Integer.parseInt(value);
                } else if (line.startsWith("Width:")) {
                    w = Integer.parseInt(value);
                } else if (line.startsWith("Height:")) {
                    h = Integer.parseInt(value);
                }
            }
        }
        p.waitFor(10, TimeUnit.SECONDS);
        return found ? w + "x" + h + "+" + x + "+" + y : null;
    }

    private static String awaitWindow(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            String g = geometry(title);
            if (g != null) {
                return g;
            }
            Thread.sleep(200);
        }
        return null;
    }

    @Test
    public void documentsOpenInTheirApplicationWhereItsWindowWasLeft() throws Exception {
        program = new ProgramProcess();
        program.properties.add("-Dtfo.codebase=" + new File("target/packages").toURI());
        program.user.mkdirs();
        Files.write(new File(program.user, "kongwindow.ini").toPath(), ("[KongWindow State]\nwrite.x=40\nwrite.y=30\n"
                + "write.width=500\nwrite.height=300\nwrite.maximize=false\n").getBytes(StandardCharsets.UTF_8));
        File doc = new File(program.dir, "letter.txt");
        Files.write(doc.toPath(), "Dear reader".getBytes(StandardCharsets.UTF_8));
        program.start("ONLINE", "Webtop", "Run");
        assertTrue(program.awaitRunning(60));

        program.send("Write|Edit|" + doc.getPath(), 1000);
        assertEquals("500x300+40+30", awaitWindow("letter.txt - Word Processor"));
        program.send("Calc|Run", 1000);
        assertTrue("the spreadsheet starts empty", awaitWindow("Spreadsheet") != null);

        program.send(CommandServer.EXIT_MESSAGE, 5000);
        assertTrue(program.awaitEnd(30));
        String ini = new String(Files.readAllBytes(new File(program.user, "kongwindow.ini").toPath()), StandardCharsets.UTF_8);
        assertTrue(ini, ini.contains("write.width=500") && ini.contains("write.x=40") && ini.contains("calc.width="));
    }

    private static int windowsNamed(String title) throws Exception {
        Process p = new ProcessBuilder("xwininfo", "-root", "-tree").redirectErrorStream(true).start();
        int n = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                if (line.contains("\"" + title + "\":")) {
                    n++;
                }
            }
        }
        p.waitFor(10, TimeUnit.SECONDS);
        return n;
    }

    @Test
    public void aMissingPackageAndAnUnknownFormatAreReported() throws Exception {
        program = new ProgramProcess();
        program.properties.add("-Dtfo.codebase=" + program.dir.toURI());
        File text = new File(program.dir, "a.txt");
        File odd = new File(program.dir, "b.xyz");
        Files.write(text.toPath(), "a".getBytes(StandardCharsets.UTF_8));
        Files.write(odd.toPath(), "b".getBytes(StandardCharsets.UTF_8));
        program.start("ONLINE", "Webtop", "Run");
        assertTrue(program.awaitRunning(60));
        program.send("Write|Edit|" + text.getPath(), 1000);
        program.send("Write|Edit|" + odd.getPath(), 1000);
        for (int i = 0; i < 100 && windowsNamed("Office Suite") < 2; i++) {
            Thread.sleep(200);
        }
        assertEquals("the not-installed and the unknown-format warnings", 2, windowsNamed("Office Suite"));
    }
}
