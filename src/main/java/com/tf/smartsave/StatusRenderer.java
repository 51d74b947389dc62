/*
 * Renders the status column centred on the dialog's background colour and colours the text by the
 * state that a StatusValue cell carries.
 */
package com.tf.smartsave;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a row's status; failures in red.
 */
class StatusRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    StatusRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
            int row, int column) {
        // Passing false for selected drops any selection highlight, so the background set below
        // always applies.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        // Any value that is not a StatusValue counts as state 0 and therefore draws black.
        int state = value instanceof StatusValue ? ((StatusValue) value).getState() : 0;
        // Only states 101, 102, 103 and 105 draw red; every other state, such as 107, draws black.
        setForeground(state == 102 || state == 103 || state == 105 || state == 101 ? Color.RED : Color.BLACK);
        setBackground(UiColors.getBackground());
        return this;
    }
}
