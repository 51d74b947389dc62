package com.tf.common.debug;

import java.io.PrintStream;

/**
 * The debug log. Turned on by -Dtfo.debug=true or by the debug setting that the main class reads;
 * messages go to the stream set by {@link #setStream(PrintStream)}, System.out until then.
 */
public class DebugLog {

    /** true while debug logging is on. */
    public static boolean enabled = Boolean.getBoolean("tfo.debug");

    /**
     * Every write flushes, so messages appear at once even on a buffered stream set later.
     */
    private static PrintStream stream = System.out;

    private DebugLog() {
    }

    /**
     * Affects only messages logged after this call.
     */
    public static void setStream(PrintStream out) {
        stream = out;
    }

    public static void log(String tag, String message) {
        println("[" + tag + "] " + message);
    }

    /** Logs at the given level; levels above 0 are printed only while logging is enabled. */
    public static void logAtLevel(int level, String tag, String message) {
        // Level 0 and below always print; level 2, for example, prints only while enabled.
        if (level <= 0 || enabled) {
            log(tag, message);
        }
    }

    public static void log(String message) {
        println(message);
    }

    public static void debug(String message) {
        if (enabled) {
            println("[DEBUG] " + message);
        }
    }

    public static void trace(String message) {
        if (enabled) {
            println("[TRACE] " + message);
        }
    }

    /**
     * Warnings and errors print whether or not logging is enabled.
     */
    public static void warn(String message) {
        println("[WARN] " + message);
    }

    public static void error(String message) {
        println("[ERROR] " + message);
    }

    public static void print(String message) {
        stream.print(message);
        stream.flush();
    }

    public static void println(String message) {
        stream.println(message);
        stream.flush();
    }
}
