package com.tf.webtop.uac;

/**
 * At the end of the process, waits until the admin tasks posted without waiting have run.
 */
class ShutdownWaiter extends Thread {

    ShutdownWaiter(String name) {
        super(name);
    }

    public void run() {
        // The thread ends as soon as awaitWorker returns.
        Win32AdminWorker.awaitWorker();
    }
}
