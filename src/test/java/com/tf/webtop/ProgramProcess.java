package com.tf.webtop;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The program started as its users start it, in a process of its own on the test's display, with
 * its installation and user folders in a temporary folder and its command server on its own port.
 */
class ProgramProcess {

    final File dir;

    final File home;

    final File user;

    final File output;

    final int port;

    final List<String> properties = new ArrayList<String>();

    final Map<String, String> environment = new HashMap<String, String>();

    private Process process;

    ProgramProcess() throws IOException {
        dir = Files.createTempDirectory("program").toFile();
        home = new File(dir, "home");
        user = new File(dir, "user");
        output = new File(dir, "out.txt");
        home.mkdirs();
        port = 41100 + (int) (Math.random() * 800);
        properties.add("-Dtfo.home=" + home);
        properties.add("-Dtfo.user.home=" + user);
        properties.add("-Dtfo.commandserver.port=" + port);
        properties.add("-Dtfo.quicklaunch.enabled=true");
        properties.add("-Dtfo.tray.notify.sleep=600000");
        properties.add("-Dtfo.debug=true");
    }

    /** Starts the program with the arguments, its output going to the output file. */
    Process start(String... args) throws IOException {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.addAll(properties);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(ThinkfreeOffice.class.getName());
        command.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
        pb.environment().putAll(environment);
        if (process == null) {
            process = pb.redirectOutput(output).start();
            return process;
        }
        return pb.redirectOutput(new File(dir, "second.txt")).start();
    }

    /** Sends a command to the command server; the answer, or null when none came in time. */
    String send(String message, int timeoutMillis) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMillis);
            byte[] data = (message + "|" + System.getProperty("user.name") + "|").getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(null), port));
            byte[] buffer = new byte[1024];
            DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
            socket.receive(answer);
            return new String(buffer, 0, answer.getLength(), StandardCharsets.UTF_8);
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    /** Waits until the command server answers the running query. */
    boolean awaitRunning(int seconds) throws Exception {
        for (int i = 0; i < seconds * 2; i++) {
            String reply = send(CommandServer.QUERY_MESSAGE, 500);
            if (reply != null && reply.startsWith(CommandServer.REPLY_MESSAGE)) {
                return true;
            }
            Thread.sleep(0);
        }
        return false;
    }

    String output() throws IOException {
        return new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
    }

    /** Waits for the output to hold the text. */
    boolean awaitOutput(String text, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            if (output().contains(text)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    boolean awaitEnd(int seconds) throws InterruptedException {
        return process.waitFor(seconds, TimeUnit.SECONDS);
    }

    void kill() {
        if (process != null) {
            process.destroyForcibly();
        }
    }
}
