/*
 * Launches the program as a separate process with user.home set to the process's own directory and
 * a user properties file that turns debug logging on. An old tfo.log is left on the Desktop
 * beforehand. The test expects the old log to be copied into the user folder under a name built
 * from its last-modified time, and the process is killed afterwards.
 */
package com.tf.webtop;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Test;

public class DebugLogTest {

    private ProgramProcess program;

    @After
    public void stop() {
        if (program != null) {
            program.kill();
        }
    }

    @Test
    public void theOldLogIsKeptUnderTheDayItLastChanged() throws Exception {
        program = new ProgramProcess();
        program.properties.add("-Duser.home=" + program.dir);
        program.user.mkdirs();
        Files.write(new File(program.user, "properties").toPath(),
                "tfo.debug.enabled=true\n".getBytes(StandardCharsets.UTF_8));
        File log = new File(program.dir, "Desktop/tfo.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // The fixed timestamp is parsed in the default time zone, and the backup name carries it
        // as yyyyMMdd.HHmmss after "tfo.log.".
        log.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-02-05 10:20:30").getTime());
        program.start("ONLINE", "Webtop", "Run");
        File backup = new File(program.user, "tfo.log.20260205.102030.txt");
        // Polls up to 100 × 200 ms, about twenty seconds, for the backup.
        for (int i = 0; i < 100 && !backup.exists(); i++) {
            Thread.sleep(200);
        }
        assertTrue(backup.exists());
    }
}
