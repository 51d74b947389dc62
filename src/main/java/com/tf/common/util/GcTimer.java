package com.tf.common.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks for a garbage collection at a fixed interval while the launcher stays resident.
 */
public class GcTimer extends TimerTask {

    private final long interval;

    public GcTimer(long interval) {
        this.interval = interval;
    }

    public void start() {
        // The timer is a daemon, so it never keeps the JVM alive. The first run comes after one
        // interval, in milliseconds, and the rest follow at that same interval.
        new Timer("GcTimer", true).schedule(this, interval, interval);
    }

    public void run() {
        System.gc();
    }
}
