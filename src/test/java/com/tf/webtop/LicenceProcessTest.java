package com.tf.webtop;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class LicenceProcessTest {

    private ProgramProcess program;

    @After
    public void stop() {
        if (program != null) {
            program.kill();
        }
    }

    /** Clicks into the program's message windows and presses Escape until the program ends. */
    private boolean dismissUntilEnd(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            new ProcessBuilder("sh", "-c", "for W in $(xdotool search --name 'Office Suite'); do"
                    + " eval $(xdotool getwindowgeometry --shell $W);"
                    + " xdotool mousemove $((X+20)) $((Y+20)) click 1 key Escape; done").redirectErrorStream(true)
                    .start().waitFor(5, TimeUnit.SECONDS);
            if (program.awaitEnd(1)) {
                return true;
            }
        }
        return false;
    }

    private void launchWrite(String first) throws Exception {
        program.properties.add("-Dtfo.codebase=" + new File("target/packages").toURI());
        program.start(first, "Webtop", "Run");
        assertTrue(program.awaitRunning(60));
        program.send("Write|Run", 1000);
    }

    @Test
    public void anExpiredTimeBombEndsTheProgram() throws Exception {
        program = new ProgramProcess();
        program.properties.add("-Dtfo.timebomb.expdate=20000101");
        launchWrite("ONLINE");
        assertTrue("the program ends after the expiry notice", dismissUntilEnd(30));
    }

    @Test
    public void theDesktopEditionWithoutItsUserFileEndsTheProgram() throws Exception {
        program = new ProgramProcess();
        program.properties.add("-Dtfo.edition=-1");
        program.properties.add("-Dtfo.license.file=true");
        launchWrite("OFFLINE");
        assertTrue("no wintfuser.ini, no licence: the program ends", dismissUntilEnd(30));
    }
}
