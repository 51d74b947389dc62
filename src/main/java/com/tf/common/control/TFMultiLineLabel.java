package com.tf.common.control;

import java.awt.Dimension;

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
        // The label font, so the text looks like a JLabel's.
        setFont(UIManager.getFont("Label.font"));
        // The columns set the wrap width used before the first layout.
        setColumns(32);
    }

    /** Before the first layout the text wraps at the columns' width, so its height is known. */
    public Dimension getPreferredSize() {
        // A width of zero means the component is not laid out yet, and a wrapping text area cannot
        // tell its height then. Giving it the columns' width, e.g. 32 × 7 px = 224 px, lets the
        // wrapped height be computed.
        if (getWidth() == 0) {
            setSize(getColumns() * getColumnWidth(), Short.MAX_VALUE);
        }
        return super.getPreferredSize();
    }

    public void setLabelText(String text) {
        setText(text);
    }

    public void setMessage(String text) {
        setText(text);
    }
}
