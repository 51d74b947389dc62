package com.tf.webtop.uac;

/**
 * The arguments of an admin task are wrong.
 */
class TaskArgumentException extends Exception {

    private static final long serialVersionUID = 1L;

    TaskArgumentException(String message) {
        super(message);
    }

    /**
     * Keeps the parse failure as the cause.
     */
    TaskArgumentException(String message, IllegalArgumentException cause) {
        super(message, cause);
    }
}
