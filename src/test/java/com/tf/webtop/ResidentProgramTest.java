/*
 * Checks that a launched program stays resident: it answers its command server, docks exactly one
 * icon in a trayer panel, and takes a second launch's command while that second process exits with
 * 0. The test then asks the program to exit over the command server and checks the saved
 * properties file and the session-exit line in the output.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class ResidentProgramTest {

    private ProgramProcess program;

    @After
    public void stop() {
        if (program != null) {
            program.kill();
        }
    }

    /** The windows of the program (SWT) docked in the display's tray panel. */
    private static int dockedIcons() throws Exception {
        // Counts SWT windows nested under the trayer panel in xwininfo's tree, using indentation
        // as depth. For example, a panel line at indent 5 starts the count; a line at indent 8
        // below it is inside the panel; the next line at indent 5 or less ends the panel's
        // subtree.
        int icons = 0;
        int panelIndent = -1;
        for (String line : ProgramProcess.xwininfo("-root", "-tree")) {
            // Leading spaces give the depth, measured as the line's length minus its trimmed
            // length.
            int indent = line.length() - line.trim().length();
            if (line.contains("(\"panel\" \"trayer\")")) {
                panelIndent = indent;
            } else if (panelIndent >= 0 && indent > panelIndent) {
                if (line.contains("(\"SWT\" \"SWT\")")) {
                    icons++;
                }
            } else {
                // A line at the panel's depth or shallower leaves the subtree, so later SWT
                // windows elsewhere in the tree are not counted.
                panelIndent = -1;
            }
        }
        return icons;
    }

    @Test
    public void theProgramStaysInTheTrayTakesASecondLaunchsCommandAndExitsOnRequest() throws Exception {
        program = new ProgramProcess();
        program.startTray();
        program.start("OFFLINE", "Webtop", "Run");
        assertTrue("the command server answers", program.awaitRunning(60));
        // Polls up to 50 times at 200 ms, about 10 seconds, for the icon to dock.
        for (int i = 0; i < 50 && dockedIcons() == 0; i++) {
            Thread.sleep(200);
        }
        assertEquals("one icon in the tray", 1, dockedIcons());

        // Because a process is already recorded, this second launch writes its output to
        // second.txt and leaves the first program's output file alone.
        Process second = program.start("OFFLINE", "Config", "Run");
        assertTrue("the second launch ends", second.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, second.exitValue());
        // The resident program logs the command it received from the second launch.
        assertTrue("the running program got the command", program.awaitOutput("responseMessage : Config|Run|", 20));

        String reply = program.send(CommandServer.EXIT_MESSAGE, 5000);
        // The reply itself is the failure message if it does not begin with the exit-OK text.
        assertTrue(reply, reply.startsWith(CommandServer.EXIT_OK_MESSAGE));
        assertTrue("the program ends", program.awaitEnd(30));
        // On exit the program writes a properties file into the user folder.
        String saved = new String(Files.readAllBytes(new File(program.user, "properties").toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("tfo.ui-locale=en"));
        assertTrue(program.output(), program.output().contains("TFO SESSION EXIT"));
    }
}
