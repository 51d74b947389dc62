package com.tf.smartsave;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Lets a row's buttons be pressed: the panel itself is the editor.
 */
class ButtonEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 1L;

    private Object value;

    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
        this.value = value;
        // Throws ClassCastException when the value is not a Component.
        return (Component) value;
    }

    /**
     * Hands back the same panel, so ending an edit changes nothing in the model.
     */
    public Object getCellEditorValue() {
        return value;
    }
}
