package com.tf.webtop.event;

/**
 * Told when the system shuts down.
 */
public interface SystemEventListener {

    /**
     * Called once the system shuts down.
     */
    void onShutdown();
}
