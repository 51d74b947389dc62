package com.tf.common.dlg;

/**
 * Work that a progress dialog runs on its own thread; the task calls finish() when it is done.
 */
public abstract class BackgroundTask implements Runnable {

    private ProgressDialog owner;

    /**
     * Set by showProgress before the worker thread starts, so run() always sees its dialog there.
     */
    void setOwnerDialog(ProgressDialog dialog) {
        owner = dialog;
    }

    /** The progress dialog that runs the task. */
    public ProgressDialog getOwnerDialog() {
        return owner;
    }

    /** Ends the progress dialog with success. */
    public void finish() {
        // When the task runs without a dialog, finish() does nothing.
        if (owner != null) {
            owner.finished();
        }
    }
}
