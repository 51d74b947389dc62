/*
 * Checked exception holding only a message, thrown by ClassLoaderManager.loadApplication for a
 * null or empty application id.
 */
package com.tf.common.manager;

/**
 * A launch named no application.
 */
public class NotSpecifiedApplicationException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotSpecifiedApplicationException(String message) {
        super(message);
    }
}
