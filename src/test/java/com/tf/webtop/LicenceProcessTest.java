/*
 * Starts the program as a separate process under different licence settings and checks whether it
 * keeps running or ends. The trial test reads the stored trial record from tfoini.properties,
 * moves it into the past and starts again. The other tests pass system properties for an expired
 * time bomb or for a desktop edition that needs a licence file, then dismiss the program's message
 * windows until it exits. @After kills any process still running.
 */
package com.tf.webtop;

import static org.junit.Assert.assertTrue;

import com.tf.webtop.util.Scrambler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class LicenceProcessTest {

    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private ProgramProcess program;

    @After
    public void stop() {
        if (program != null) {
            program.kill();
        }
    }

    /** Clicks into the program's message windows and presses Escape until the program ends. */
    private boolean dismissUntilEnd(int seconds) throws Exception {
        // Each pass dismisses the message windows once, then calls awaitEnd(1), so the seconds
        // argument bounds the number of passes.
        for (int i = 0; i < seconds; i++) {
            ProgramProcess.dismiss();
            if (program.awaitEnd(1)) {
                return true;
            }
        }
        return false;
    }

    private void launchWrite(String first) throws Exception {
        // Points the codebase at the packages under target/packages as a file URI.
        program.properties.add("-Dtfo.codebase=" + new File("target/packages").toURI());
        program.start(first, "Webtop", "Run");
        assertTrue(program.awaitRunning(60));
        // The "Write|Run" message is sent only after the program reports it is running.
        program.send("Write|Run", 1000);
    }

    @Test
    public void aTrialWithDaysLeftGoesOnAndAnExpiredOneEndsTheProgram() throws Exception {
        program = new ProgramProcess();
        program.start("OFFLINE", "Webtop", "Run");
        assertTrue("days left: Later goes on", program.awaitRunning(60));
        program.send(CommandServer.EXIT_MESSAGE, 5000);
        assertTrue(program.awaitEnd(30));
        File file = new File(program.home, "tfoini.properties");
        Properties store = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            store.load(in);
        }
        // The stored value is scrambled; once unscrambled it is a millisecond time that must lie
        // more than 29 days ahead.
        long deadline = Long.parseLong(Scrambler.unscramble(store.getProperty("nag.start")));
        assertTrue("the trial's days are ahead", deadline > System.currentTimeMillis() + 29 * DAY);
        // Replaced with a time one day in the past, scrambled the same way, so the next start
        // finds the trial expired.
        store.setProperty("nag.start", Scrambler.scramble(String.valueOf(System.currentTimeMillis() - DAY)));
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, null);
        }
        // Here the result of start is waited on directly; true means the new process exited within
        // 30 seconds.
        assertTrue("expired: the program ends", program.start("OFFLINE", "Webtop", "Run").waitFor(30, TimeUnit.SECONDS));
    }

    @Test
    public void anExpiredTimeBombEndsTheProgram() throws Exception {
        program = new ProgramProcess();
        // An expiry date long past.
        program.properties.add("-Dtfo.timebomb.expdate=20000101");
        launchWrite("ONLINE");
        assertTrue("the program ends after the expiry notice", dismissUntilEnd(30));
    }

    @Test
    public void theDesktopEditionWithoutItsUserFileEndsTheProgram() throws Exception {
        program = new ProgramProcess();
        program.properties.add("-Dtfo.edition=-1");
        program.properties.add("-Dtfo.license.file=true");
        // The process directory is fresh, so the user file is absent and the program must end once
        // its notices are dismissed.
        launchWrite("OFFLINE");
        assertTrue("no wintfuser.ini, no licence: the program ends", dismissUntilEnd(30));
    }
}
