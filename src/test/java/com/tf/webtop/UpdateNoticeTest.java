/*
 * Runs the program with a local version file newer than its own and a shortened tray notice delay,
 * then clicks the update balloon that appears. A shell script named xdg-open is placed first on
 * PATH and writes the URL it is given to opened.txt, so the test can read which page the click
 * opened.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class UpdateNoticeTest {

    private ProgramProcess program;

    @After
    public void stop() {
        if (program != null) {
            program.kill();
        }
    }

    @Test
    public void aNewerVersionIsNoticedInTheTrayAndTheClickOpensTheDownloadPage() throws Exception {
        program = new ProgramProcess();
        program.startTray();
        File bin = new File(program.dir, "bin");
        bin.mkdirs();
        File opened = new File(program.dir, "opened.txt");
        File browser = new File(bin, "xdg-open");
        // The script writes its first argument to opened.txt; echo adds a newline, which the
        // assertion trims.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + opened + "\n").getBytes(StandardCharsets.UTF_8));
        browser.setExecutable(true);
        // The script's folder is put ahead of the inherited PATH, so a lookup of xdg-open finds
        // the script first.
        program.environment.put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        File version = new File(program.dir, "powertool.version");
        Files.write(version.toPath(), "9.9".getBytes(StandardCharsets.UTF_8));
        // Replaces the 600000 notify sleep with 1000, so the balloon can appear within the test's
        // wait.
        program.properties.set(program.properties.indexOf("-Dtfo.tray.notify.sleep=600000"), "-Dtfo.tray.notify.sleep=1000");
        program.properties.add("-Dtfo.updater.powertool.versionurl=" + version.toURI());
        // An .invalid host; the script only records the URL, so nothing is fetched.
        program.properties.add("-Dtfo.download.page=http://downloads.invalid/suite");
        program.start("ONLINE", "Webtop", "Run");
        assertTrue(program.awaitRunning(60));
        // The balloon: an SWT window wider than the tray's icon and lower than its menu.
        Rectangle balloon = ProgramProcess.swtWindow("update balloon", r -> r.width > 100 && r.height < 150);
        ProgramProcess.xdotool("mousemove", String.valueOf(balloon.x + balloon.width / 2),
                String.valueOf(balloon.y + balloon.height / 2), "click", "1");
        // Waits up to 50 times at 200 ms, about 10 seconds, for the script to run.
        for (int i = 0; i < 50 && !opened.exists(); i++) {
            Thread.sleep(200);
        }
        assertEquals("http://downloads.invalid/suite",
                new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8).trim());
    }
}
