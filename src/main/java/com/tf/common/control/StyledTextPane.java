package com.tf.common.control;

import javax.swing.JTextPane;

/**
 * A read-only text pane for styled notices.
 */
public class StyledTextPane extends JTextPane {

    private static final long serialVersionUID = 1L;

    public StyledTextPane() {
        // Read-only for the user only; setText and the document can still change the content.
        setEditable(false);
    }
}
