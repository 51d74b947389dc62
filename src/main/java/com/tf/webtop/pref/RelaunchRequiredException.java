package com.tf.webtop.pref;

/**
 * A settings page applied a change that takes effect at the next start.
 */
class RelaunchRequiredException extends Exception {

    private static final long serialVersionUID = 1L;
}
