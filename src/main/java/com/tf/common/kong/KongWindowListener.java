package com.tf.common.kong;

/**
 * Told of a Kong window's life.
 */
public interface KongWindowListener {

    void kongWindowOpened(KongWindow window);

    void kongWindowActivated(KongWindow window);

    void kongWindowDeactivated(KongWindow window);

    /** @return false to keep the window open */
    boolean kongWindowClosing(KongWindow window);

    /**
     * With KongWindowSupport, this is called at most once per window, after the Kong is disposed.
     */
    void kongWindowClosed(KongWindow window);
}
