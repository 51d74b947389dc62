/*
 * Runs Win32AdminWorker's tasks through a real child process and checks what it leaves under a
 * temporary tfo.home. Setup writes a bash script named admworker.exe into that home. The script
 * turns -J arguments into JVM options and starts the worker class on this test's classpath with
 * the same home. The tests cover a preference task, stored activation data and a refused
 * registration, an unreadable task, a task posted while a queue is being sent, and the TaskQueue
 * argument format.
 */
package com.tf.webtop.uac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.webtop.license.LicenseManager;
import com.tf.webtop.license.LicenseProperties;
import com.tf.webtop.pref.BootUpdatePolicy;
import com.tf.webtop.util.Scrambler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

/** The elevated worker, started by the caller as its own process in place of admworker.exe. */
public class AdminWorkerTest {

    private static File home;

    @BeforeClass
    public static void worker() throws Exception {
        home = Files.createTempDirectory("admin").toFile();
        File exe = new File(home, "admworker.exe");
        // Each -Jopt argument becomes a JVM option opt, and every other argument is passed to
        // Win32AdminWorker in order.
        Files.write(exe.toPath(), ("#!/bin/bash\n"
                + "# -J options become the worker's Java options, as admworker.exe makes them.\n"
                + "j=(); a=()\n"
                + "for x in \"$@\"; do if [[ $x == -J* ]]; then j+=(\"${x#-J}\"); else a+=(\"$x\"); fi; done\n"
                + "exec '" + new File(System.getProperty("java.home"), "bin/java") + "' -Dtfo.admworker=true -Dtfo.home='"
                + home + "' \"${j[@]}\" -cp '" + System.getProperty("java.class.path") + "' "
                + Win32AdminWorker.class.getName() + " \"${a[@]}\"\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(exe.setExecutable(true));
        // The caller and the worker must agree on tfo.home, so the test can find the files the
        // worker writes.
        System.setProperty("tfo.home", home.getPath());
    }

    @Test
    public void theWorkerAppliesTheTaskAndAnswers() {
        assertEquals(Win32AdminWorker.RESULT_OK, Win32AdminWorker.executeWaiting(new PrefTask(BootUpdatePolicy.WEEKLY)));
        assertTrue(new File(home, ".update/.week").exists());
    }

    @Test
    public void theWorkerStoresAnActivationBesideTheTrialAndRefusesAnInvalidRegistration() throws Exception {
        LicenseProperties.getInstance().putStringValue("nag.start", "123");
        // The activation is written alongside an existing nag.start value.
        assertEquals(Win32AdminWorker.RESULT_OK, Win32AdminWorker.writeActivationInfo(new ActivationInfo("Bob", "Org", "ZZZZ-0000", "")));
        assertEquals(Win32AdminWorker.RESULT_ERROR, Win32AdminWorker.executeWaiting(new RegistrationRequest("Eve", "", "YYYY-1111", "e@x")));
        Properties store = new Properties();
        // Values in tfoini.properties are stored scrambled and are read back through
        // Scrambler.unscramble.
        try (InputStream in = new FileInputStream(new File(home, "tfoini.properties"))) {
            store.load(in);
        }
        assertEquals("Bob", Scrambler.unscramble(store.getProperty(LicenseManager.userProperty)));
        assertEquals("Org", Scrambler.unscramble(store.getProperty(LicenseManager.companyProperty)));
        assertEquals("ZZZZ-0000", Scrambler.unscramble(store.getProperty(LicenseManager.keyProperty)));
        assertEquals("the trial's deadline stays", "123", Scrambler.unscramble(store.getProperty("nag.start")));
    }

    @Test
    public void aWorkerThatCannotReadItsTaskLeavesTheCallerWithAnError() {
        // The worker cannot rebuild this anonymous task from its argument "x". The caller, waiting
        // at most 3000 ms, gets RESULT_ERROR.
        AdminTask unknown = new AdminTask() {
            protected int apply() {
                return Win32AdminWorker.RESULT_OK;
            }

            protected String[] toArguments() {
                return new String[] { "x" };
            }

            protected void parseArguments(String[] arguments) {
            }
        };
        assertEquals(Win32AdminWorker.RESULT_ERROR, Win32AdminWorker.executeAndGetResult(unknown, 3000));
    }

    @Test
    public void aTaskPostedWhileTheWorkerSendsItsQueueIsRunToo() throws Exception {
        // toArguments opens the latch and then sleeps one second. The second task is therefore
        // posted while the first is still being sent.
        CountDownLatch sending = new CountDownLatch(1);
        Win32AdminWorker.executeAsync(new AdminTask() {
            protected int apply() {
                return Win32AdminWorker.RESULT_OK;
            }

            protected String[] toArguments() {
                sending.countDown();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                return new String[0];
            }

            protected void parseArguments(String[] arguments) {
            }
        });
        sending.await();
        Win32AdminWorker.executeAsync(new PrefTask(BootUpdatePolicy.MONTHLY));
        File month = new File(home, ".update/.month");
        // Waits up to 100 × 100 ms (10 s) for the monthly task's marker.
        for (int i = 0; i < 100 && !month.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(month.exists());
    }

    @Test
    public void queuedTasksKeepTheirArgumentsAndAShortListIsRefused() throws Exception {
        // A queue reads as TaskQueue, the task count, then for each task its name, its argument
        // count and its arguments. Here that is PrefTask with 1 argument and AppFlagsTask with 3.
        String[] line = { "TaskQueue", "2", "PrefTask", "1", "MONTHLY", "AppFlagsTask", "3", "true", "false", "true" };
        AdminTask queue = AdminTask.parse(line);
        // toArguments reproduces every word after "TaskQueue", counts included.
        assertEquals(String.join(" ", line).substring("TaskQueue ".length()),
                String.join(" ", queue.toArguments()));
        try {
            // The count says 2 but only one task follows, so parse throws TaskArgumentException.
            AdminTask.parse(new String[] { "TaskQueue", "2", "PrefTask", "1", "MONTHLY" });
            fail("the second task is missing");
        } catch (TaskArgumentException expected) {
        }
    }
}
