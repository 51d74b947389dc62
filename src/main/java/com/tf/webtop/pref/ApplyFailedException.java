package com.tf.webtop.pref;

/**
 * A settings page could not apply its changes; the dialog stays open.
 */
class ApplyFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Carries a short reason, such as the rejected proxy port.
     */
    ApplyFailedException(String message) {
        super(message);
    }
}
