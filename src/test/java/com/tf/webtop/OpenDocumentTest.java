/*
 * Starts the program from the command line and opens documents by sending app|action|path commands
 * to its command server, then checks the resulting windows through X window geometry. The first
 * test seeds kongwindow.ini with a position and size for Write, expects the editor to appear
 * there, expects each of two Calc files in its own window, and expects the file to keep Write's
 * entries and gain Calc's after exit. The second test points the codebase at an empty temporary
 * folder and expects two warning windows titled Office Suite.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    @Test
    public void documentsOpenInTheirApplicationWhereItsWindowWasLeft() throws Exception {
        program = new ProgramProcess();
        program.properties.add("-Dtfo.codebase=" + new File("target/packages").toURI());
        program.user.mkdirs();
        // Write's saved state is 500x300 at 40,30, not maximized. In geometry's WxH+X+Y form this
        // reads "500x300+40+30", the value asserted below.
        Files.write(new File(program.user, "kongwindow.ini").toPath(), ("[KongWindow State]\nwrite.x=40\nwrite.y=30\n"
                + "write.width=500\nwrite.height=300\nwrite.maximize=false\n").getBytes(StandardCharsets.UTF_8));
        File doc = new File(program.dir, "letter.txt");
        Files.write(doc.toPath(), "Dear reader".getBytes(StandardCharsets.UTF_8));
        program.start("ONLINE", "Webtop", "Run");
        assertTrue(program.awaitRunning(60));

        // send appends the user name and waits up to a second for a reply; the reply is ignored
        // here, and a null just means none came.
        program.send("Write|Edit|" + doc.getPath(), 1000);
        assertEquals("500x300+40+30", ProgramProcess.awaitWindow("letter.txt - Word Processor"));
        File first = new File(program.dir, "b1.csv");
        File second = new File(program.dir, "b2.csv");
        Files.write(first.toPath(), "1,2".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "3,4".getBytes(StandardCharsets.UTF_8));
        // Two paths in one command: each must open a window of its own.
        program.send("Calc|Edit|" + first.getPath() + "|" + second.getPath(), 1000);
        assertTrue(ProgramProcess.awaitWindow("b1.csv - Spreadsheet") != null);
        assertTrue("each document in its own window", ProgramProcess.awaitWindow("b2.csv - Spreadsheet") != null);

        // The exit command is sent first so the window state gets saved; awaitEnd then waits for
        // the process itself to finish.
        program.send(CommandServer.EXIT_MESSAGE, 5000);
        assertTrue(program.awaitEnd(30));
        String ini = new String(Files.readAllBytes(new File(program.user, "kongwindow.ini").toPath()), StandardCharsets.UTF_8);
        // The file's text is the failure message. Write's seeded values must survive, and a calc
        // entry must have been added.
        assertTrue(ini, ini.contains("write.width=500") && ini.contains("write.x=40") && ini.contains("calc.width="));
    }

    /**
     * Counts windows whose exact name appears in xwininfo's tree output as "title": so titles that
     * merely contain the text are not counted.
     */
    private static int windowsNamed(String title) throws Exception {
        int n = 0;
        for (String line : ProgramProcess.xwininfo("-root", "-tree")) {
            if (line.contains("\"" + title + "\":")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aMissingPackageAndAnUnknownFormatAreReported() throws Exception {
        program = new ProgramProcess();
        // The codebase is the bare temporary folder, which holds no packages, so Write cannot be
        // found for a.txt and b.xyz has a format no application takes.
        program.properties.add("-Dtfo.codebase=" + program.dir.toURI());
        File text = new File(program.dir, "a.txt");
        File odd = new File(program.dir, "b.xyz");
        Files.write(text.toPath(), "a".getBytes(StandardCharsets.UTF_8));
        Files.write(odd.toPath(), "b".getBytes(StandardCharsets.UTF_8));
        program.start("ONLINE", "Webtop", "Run");
        assertTrue(program.awaitRunning(60));
        program.send("Write|Edit|" + text.getPath(), 1000);
        program.send("Write|Edit|" + odd.getPath(), 1000);
        // Polls up to 100 times at 200 ms, about 20 seconds, until both warnings are showing.
        for (int i = 0; i < 100 && windowsNamed("Office Suite") < 2; i++) {
            Thread.sleep(200);
        }
        assertEquals("the not-installed and the unknown-format warnings", 2, windowsNamed("Office Suite"));
    }
}
