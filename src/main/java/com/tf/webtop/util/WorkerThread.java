/*
 * Thread whose name is set by setThreadName and which is started by startThread.
 */
package com.tf.webtop.util;

/**
 * A named background thread.
 */
public class WorkerThread extends Thread {

    public WorkerThread() {
    }

    public void setThreadName(String name) {
        setName(name);
    }

    public void startThread() {
        start();
    }
}
