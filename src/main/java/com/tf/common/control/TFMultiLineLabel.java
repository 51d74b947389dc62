package com.tf.common.control;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label that wraps its text over several lines.
 */
public class TFMultiLineLabel extends JTextArea {

    private static final long serialVersionUID = 1L;

    public TFMultiLineLabel() {
        setEditable(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        setFont(UIManager.getFont("Label.font"));
    }

    public void setLabelText(String text) {
        setText(text);
    }

    public void setMessage(String text) {
        setText(text);
    }
}
