package com.tf.webtop;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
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
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The program started as its users start it, in a process of its own on the test's display, with
 * its installation and user folders in a temporary folder and its command server on its own port.
 */
class ProgramProcess {

    /** The title of the program's message windows, the CD-key dialog among them. */
    static final String TITLE = "Office Suite";

    final File dir;

    final File home;

    final File user;

    final File output;

    /**
     * Picks a port from 41100 to 41899. Separate runs are then unlikely to meet on one command
     * server.
     */
    final int port;

    final List<String> properties = new ArrayList<String>();

    final Map<String, String> environment = new HashMap<String, String>();

    private Process process;

    private Process tray;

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
        // 600000 ms keeps the tray's notices ten minutes off. UpdateNoticeTest finds this exact
        // string with indexOf, so changing it here makes that lookup return -1 and its set throw.
        properties.add("-Dtfo.tray.notify.sleep=600000");
        properties.add("-Dtfo.debug=true");
    }

    /**
     * Starts the program with the arguments, its output going to the output file, and answers the
     * CD-key dialog that a trial copy shows at each start as its user does, with Escape (Later).
     */
    Process start(String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        // The program runs on the test's own JVM and class path, so it runs the classes under
        // test.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.addAll(properties);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(ThinkfreeOffice.class.getName());
        command.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
        pb.environment().putAll(environment);
        // Only the first start writes out.txt and becomes the process that awaitEnd and kill
        // follow. Later starts write second.txt and are left to the caller.
        Process started = pb.redirectOutput(process == null ? output : new File(dir, "second.txt")).start();
        if (process == null) {
            process = started;
        }
        boolean answered = false;
        // Polls every 200 ms, for up to 60 seconds, while the process lives. Each showing dialog
        // is dismissed, and the first poll with none after an answer ends the wait. A start that
        // never shows the dialog waits the full minute or until the process exits.
        for (int i = 0; i < 300 && started.isAlive(); i++) {
            if (geometry(TITLE) != null) {
                dismiss();
                answered = true;
            } else if (answered) {
                break;
            }
            Thread.sleep(200);
        }
        return started;
    }

    /** Clicks into each of the program's message windows and presses Escape. */
    static void dismiss() throws Exception {
        // The click at +20,+20 puts the focus in the window so Escape reaches it. The title goes
        // inside single quotes, so it must hold no quote.
        new ProcessBuilder("sh", "-c", "for W in $(xdotool search --name '" + TITLE + "'); do"
                + " eval $(xdotool getwindowgeometry --shell $W);"
                + " xdotool mousemove $((X+20)) $((Y+20)) click 1 key Escape; done").redirectErrorStream(true)
                .start().waitFor(5, TimeUnit.SECONDS);
    }

    /** Runs xdotool with the arguments: the user's mouse and keys. */
    static void xdotool(String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add("xdotool");
        command.addAll(Arrays.asList(args));
        // Waits at most 10 seconds. The exit status is never checked.
        new ProcessBuilder(command).redirectErrorStream(true).start().waitFor(10, TimeUnit.SECONDS);
    }

    /** Sends a command to the command server; the answer, or null when none came in time. */
    String send(String message, int timeoutMillis) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMillis);
            // The command, then the user name and a trailing pipe: "Write|Edit|/a.txt" goes out as
            // "Write|Edit|/a.txt|<user>|".
            byte[] data = (message + "|" + System.getProperty("user.name") + "|").getBytes(StandardCharsets.UTF_8);
            // getByName(null) gives the loopback address.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(null), port));
            // An answer longer than 1024 bytes is cut at that length.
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
        // Each query waits up to 500 ms, so "seconds" allows seconds * 2 queries.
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
        // Follows the first started process only.
        return process.waitFor(seconds, TimeUnit.SECONDS);
    }

    /** Ends the program and the tray panel started for it. */
    void kill() {
        if (process != null) {
            process.destroyForcibly();
        }
        if (tray != null) {
            tray.destroyForcibly();
        }
    }

    /** A tray panel at the top of the display, where the program docks its icon; kill ends it. */
    void startTray() throws Exception {
        // A 120x28 panel on the top edge. The 1.5 second pause gives it time to map before the
        // program starts.
        tray = new ProcessBuilder("trayer", "--edge", "top", "--widthtype", "pixel", "--width", "120",
                "--heighttype", "pixel", "--height", "28").redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "trayer.log")).start();
        Thread.sleep(1500);
    }

    /**
     * The bounds of the SWT window (the tray's icon, menu or balloon) that meets the test, once
     * one does within 20 seconds.
     */
    static Rectangle swtWindow(String what, Predicate<Rectangle> test) throws Exception {
        // Matches xwininfo tree lines of SWT windows. The groups are width, height, then x and y;
        // \S* skips the rest of the size field.
        Pattern window = Pattern.compile("\"SWT\": \\(\"SWT\" \"SWT\"\\)  (\\d+)x(\\d+)\\S*  \\+(\\d+)\\+(\\d+)");
        // 100 polls 200 ms apart give 20 seconds. The first match in tree order that meets the
        // test wins.
        for (int i = 0; i < 100; i++) {
            for (String line : xwininfo("-root", "-tree")) {
                Matcher m = window.matcher(line);
                if (m.find()) {
                    // Rectangle takes x, y, width, height, so the groups are passed in the order
                    // 3, 4, 1, 2.
                    Rectangle r = new Rectangle(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)),
                            Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
                    if (test.test(r)) {
                        return r;
                    }
                }
            }
            Thread.sleep(200);
        }
        throw new AssertionError("no " + what + " shows");
    }

    /** The lines that xwininfo prints with the arguments. */
    static List<String> xwininfo(String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add("xwininfo");
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        // The output is read to its end before waitFor, so a full pipe cannot hold the process.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                lines.add(line);
            }
        }
        p.waitFor(10, TimeUnit.SECONDS);
        return lines;
    }

    /** "WxH+X+Y" of the window with the title, or null when there is none. */
    static String geometry(String title) throws Exception {
        int x = 0, y = 0, w = 0, h = 0;
        boolean found = false;
        for (String line : xwininfo("-name", title)) {
            line = line.trim();
            // The text after the first colon. It is parsed only for the four lines that carry
            // numbers.
            String value = line.substring(line.indexOf(':') + 1).trim();
            // Only the X line marks a window as found. Without it the answer is null, whatever
            // else was printed.
            if (line.startsWith("Absolute upper-left X:")) {
                x = Integer.parseInt(value);
                found = true;
            } else if (line.startsWith("Absolute upper-left Y:")) {
                y = Integer.parseInt(value);
            } else if (line.startsWith("Width:")) {
                w = Integer.parseInt(value);
            } else if (line.startsWith("Height:")) {
                h = Integer.parseInt(value);
            }
        }
        return found ? w + "x" + h + "+" + x + "+" + y : null;
    }

    /** The geometry of the window with the title once it shows, or null after 20 seconds. */
    static String awaitWindow(String title) throws Exception {
        // 100 polls 200 ms apart give 20 seconds.
        for (int i = 0; i < 100; i++) {
            String g = geometry(title);
            if (g != null) {
                return g;
            }
            Thread.sleep(200);
        }
        return null;
    }
}
