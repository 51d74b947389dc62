package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class UpdateNoticeTest {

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

    /** The centre "X Y" of a shown balloon: a top-level SWT window wider than the tray icons. */
    private static String balloon() throws Exception {
        String found = null;
        for (String line : ProgramProcess.xwininfo("-root", "-tree")) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("^ {5}0x\\w+ \"SWT\": \\(\"SWT\" \"SWT\"\\)  (\\d+)x(\\d+)\\+(\\d+)\\+(\\d+)").matcher(line);
            if (m.find() && Integer.parseInt(m.group(1)) > 100 && Integer.parseInt(m.group(2)) < 150) {
                found = (Integer.parseInt(m.group(3)) + Integer.parseInt(m.group(1)) / 2) + " "
                        + (Integer.parseInt(m.group(4)) + Integer.parseInt(m.group(2)) / 2);
            }
        }
        return found;
    }

    @Test
    public void aNewerVersionIsNoticedInTheTrayAndTheClickOpensTheDownloadPage() throws Exception {
        tray = ProgramProcess.startTray();
        program = new ProgramProcess();
        File bin = new File(program.dir, "bin");
        bin.mkdirs();
        File opened = new File(program.dir, "opened.txt");
        File browser = new File(bin, "xdg-open");
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + opened + "\n").getBytes(StandardCharsets.UTF_8));
        browser.setExecutable(true);
        program.environment.put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        File version = new File(program.dir, "powertool.version");
        Files.write(version.toPath(), "9.9".getBytes(StandardCharsets.UTF_8));
        program.properties.set(program.properties.indexOf("-Dtfo.tray.notify.sleep=600000"), "-Dtfo.tray.notify.sleep=1000");
        program.properties.add("-Dtfo.updater.powertool.versionurl=" + version.toURI());
        program.properties.add("-Dtfo.download.page=http://downloads.invalid/suite");
        program.start("ONLINE", "Webtop", "Run");
        assertTrue(program.awaitRunning(60));
        String at = null;
        for (int i = 0; i < 100 && at == null; i++) {
            Thread.sleep(200);
            at = balloon();
        }
        assertNotNull("the update balloon shows", at);
        String[] xy = at.split(" ");
        ProgramProcess.xdotool("mousemove", xy[0], xy[1], "click", "1");
        for (int i = 0; i < 50 && !opened.exists(); i++) {
            Thread.sleep(200);
        }
        assertEquals("http://downloads.invalid/suite",
                new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8).trim());
    }
}
