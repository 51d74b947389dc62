/*
 * Stand-in for the presentation of the office suite (see DocumentView), packed into
 * show.jar.
 */
package com.tf.stub.office;

public class ShowEditor extends DocumentView {

    private static final long serialVersionUID = 1L;

    public int getType() {
        return 3;
    }

    String getAppName() {
        return "Presentation";
    }
}
