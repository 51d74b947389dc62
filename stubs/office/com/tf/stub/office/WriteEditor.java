/*
 * Stand-in for the word processor of the office suite (see DocumentView), packed into
 * write.jar.
 */
package com.tf.stub.office;

public class WriteEditor extends DocumentView {

    private static final long serialVersionUID = 1L;

    public int getType() {
        return 2;
    }

    String getAppName() {
        return "Word Processor";
    }
}
