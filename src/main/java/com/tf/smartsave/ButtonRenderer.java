/*
 * Renders a row's button cell by returning the cell value itself, which must be a Component such
 * as the model's button panel, instead of drawing a label.
 */
package com.tf.smartsave;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a row's buttons.
 */
class ButtonRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
            int row, int column) {
        return (Component) value;
    }
}
