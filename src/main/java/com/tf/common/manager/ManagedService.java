package com.tf.common.manager;

/**
 * A service that the manager starts, stops, shows and hands commands to.
 */
public interface ManagedService {

    void start();

    void stop();

    /** Shows the service's window; quietly keeps it in the background. */
    void show(boolean quietly);

    /**
     * Receives every command from ManagerBase.execute that is not a registered application id.
     */
    void handleEvent(String command, Object data);
}
