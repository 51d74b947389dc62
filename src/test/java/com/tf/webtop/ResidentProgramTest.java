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

public class ResidentProgramTest {

    private ProgramProcess program;

    private Process tray;

    @After
    public void stop() {
        if (program != null) {
            program.kill();
        }
        if (tray != null) {
            tray.destroyForcibly();
        }
    }

    /** The windows of the program (SWT) docked in the display's tray panel. */
    private static int dockedIcons() throws Exception {
        Process p = new ProcessBuilder("xwininfo", "-root", "-tree").redirectErrorStream(true).start();
        int icons = 0;
        int panelIndent = -1;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                int indent = line.length() - line.trim().length();
                if (line.contains("(\"panel\" \"trayer\")")) {
                    panelIndent = indent;
                } else if (panelIndent >= 0 && indent > panelIndent) {
                    if (line.contains("(\"SWT\" \"SWT\")")) {
                        icons++;
                    }
                } else {
                    panelIndent = -1;
                }
            }
        }
        p.waitFor(10, TimeUnit.SECONDS);
        return icons;
    }

    @Test
    public void theProgramStaysInTheTrayTakesASecondLaunchsCommandAndExitsOnRequest() throws Exception {
        tray = new ProcessBuilder("trayer", "--edge", "top", "--widthtype", "pixel", "--width", "120",
                "--heighttype", "pixel", "--height", "28").redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "trayer.log")).start();
        Thread.sleep(1500);
        program = new ProgramProcess();
        program.start("OFFLINE", "Webtop", "Run");
        assertTrue("the command server answers", program.awaitRunning(60));
        for (int i = 0; i < 50 && dockedIcons() == 0; i++) {
            Thread.sleep(200);
        }
        assertEquals("one icon in the tray", 1, dockedIcons());

        Process second = program.start("OFFLINE", "Config", "Run");
        assertTrue("the second launch ends", second.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, second.exitValue());
        assertTrue("the running program got the command", program.awaitOutput("responseMessage : Config|Run|", 20));

        String reply = program.send(CommandServer.EXIT_MESSAGE, 5000);
        assertTrue(reply, reply.startsWith(CommandServer.EXIT_OK_MESSAGE));
        assertTrue("the program ends", program.awaitEnd(30));
        String saved = new String(Files.readAllBytes(new File(program.user, "properties").toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("tfo.ui-locale=en"));
        assertTrue(program.output(), program.output().contains("TFO SESSION EXIT"));
    }
}
