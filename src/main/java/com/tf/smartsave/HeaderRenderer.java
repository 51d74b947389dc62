/*
 * Draws each column header as a centred label in the look-and-feel's header background, with a
 * one-pixel line in the grid colour on its bottom and right edges.
 */
package com.tf.smartsave;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The dialog's column headers.
 */
class HeaderRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    HeaderRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
            int row, int column) {
        // Passing false for selected and focus keeps headers from ever taking a selection or focus
        // look; the superclass still sets the text from value.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setBackground(UIManager.getColor("TableHeader.background"));
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, UIManager.getColor("Table.gridColor")));
        return this;
    }
}
