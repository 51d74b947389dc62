/*
 * Holds the smart-save dialog's upload rows in the order they were added and maps each row to four
 * columns, which the static columns array describes by title, width and alignment. Only column 3
 * is editable. It returns one UploadButtonPanel per item, made on first read and cached, so the
 * renderer and editor always get the same component. Status cells come back as StatusValue pairs
 * of text and state.
 */
package com.tf.smartsave;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * The rows of the smart-save dialog: file, size, status and the row's buttons.
 */
class FileTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /** A column's width and alignment. */
    static class Column {
        final String title;
        final int size;
        final int alignment;

        Column(String title, int size, int alignment) {
            this.title = title;
            this.size = size;
            this.alignment = alignment;
        }
    }

    /**
     * The array index is the column index that getValueAt switches on; the fourth, untitled column
     * holds the button panels.
     */
    static final Column[] columns = { new Column("File", 300, SwingConstants.LEFT),
            new Column("Size", 70, SwingConstants.RIGHT), new Column("Status", 160, SwingConstants.CENTER),
            new Column("", 270, SwingConstants.CENTER) };

    private final Vector<UploadItem> rows = new Vector<UploadItem>();

    /**
     * Keyed by object identity rather than equals, so two equal-looking items still get separate
     * panels.
     */
    private final Map<UploadItem, UploadButtonPanel> buttons = new IdentityHashMap<UploadItem, UploadButtonPanel>();

    void addRow(UploadItem item) {
        rows.add(item);
        // Reports only the newly appended row; for example, after the third add this is row 2.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    void clearRows() {
        rows.clear();
        // Dropping the cached panels means that items listed again get fresh panels.
        buttons.clear();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column].title;
    }

    public int getRowCount() {
        return rows.size();
    }

    public boolean isCellEditable(int row, int column) {
        return column == 3;
    }

    public Object getValueAt(int row, int column) {
        UploadItem item = rows.get(row);
        switch (column) {
            case 0:
                return item.file.getName();
            case 1:
                return item.sizeText;
            case 2:
                // Carries the state along with the text so StatusRenderer can choose a colour; a
                // new pair is made on each call.
                return new StatusValue(item.status, item.state);
            default:
                UploadButtonPanel panel = buttons.get(item);
                if (panel == null) {
                    panel = new UploadButtonPanel(item);
                    buttons.put(item, panel);
                }
                return panel;
        }
    }
}
