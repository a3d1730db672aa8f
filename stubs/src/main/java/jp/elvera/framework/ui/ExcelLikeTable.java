// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.Vector;

import javax.swing.JTable;

/**
 * JTable over an UndoableTableModel with spreadsheet-like editing: copy, cut, paste and clear of
 * the selected cells through the clipboard as tab-separated text, repeat (fill the first selected
 * row downwards), and column insertion and deletion.
 */
public class ExcelLikeTable extends JTable {
    public ExcelLikeTable(UndoableTableModel model) {
        super(model);
        setCellSelectionEnabled(true);
        setAutoCreateColumnsFromModel(true);
    }

    public void copy() {
        StringBuilder text = new StringBuilder();
        for (int row : getSelectedRows()) {
            int[] columns = getSelectedColumns();
            for (int i = 0; i < columns.length; i++) {
                Object value = getValueAt(row, columns[i]);
                text.append(i == 0 ? "" : "\t").append(value != null && isTypeSupported(value) ? value : "");
            }
            text.append('\n');
        }
        clipboard().setContents(new StringSelection(text.toString()), null);
    }

    public void cut() {
        copy();
        clear();
    }

    public void paste() {
        String text;
        try {
            text = (String) clipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return;
        }
        String[] lines = text.split("\r?\n");
        int top = getSelectedRow();
        int left = getSelectedColumn();
        for (int r = 0; r < lines.length && top + r < getRowCount(); r++) {
            String[] cells = lines[r].split("\t", -1);
            for (int c = 0; c < cells.length && left + c < getColumnCount(); c++) {
                if (isCellEditable(top + r, left + c)) {
                    setValueAt(cells[c], top + r, left + c);
                }
            }
        }
    }

    public void clear() {
        for (int row : getSelectedRows()) {
            for (int column : getSelectedColumns()) {
                if (isCellEditable(row, column)) {
                    setValueAt("", row, column);
                }
            }
        }
    }

    /** Copies the first selected row's cells into the other selected rows. */
    public void repeat() {
        int[] rows = getSelectedRows();
        for (int column : getSelectedColumns()) {
            Object value = rows.length > 0 ? getValueAt(rows[0], column) : null;
            for (int i = 1; i < rows.length; i++) {
                if (isCellEditable(rows[i], column) && (value == null || isTypeSupported(value))) {
                    setValueAt(value, rows[i], column);
                }
            }
        }
    }

    /** Deletes the view columns from..to (inclusive). */
    public void deleteColumn(int from, int to) {
        UndoableTableModel model = (UndoableTableModel) getModel();
        Vector<Object> names = columnNames(model);
        for (int column = to; column >= from; column--) {
            int index = convertColumnIndexToModel(column);
            for (Object row : model.getDataVector()) {
                ((Vector<?>) row).remove(index);
            }
            names.remove(index);
        }
        model.setColumnIdentifiers(names);
    }

    /** Inserts a column with the given name and values (one per row) at the model index. */
    @SuppressWarnings("unchecked")
    public void insertColumn(int index, String name, Object[] values) {
        UndoableTableModel model = (UndoableTableModel) getModel();
        Vector<Vector<Object>> rows = (Vector<Vector<Object>>) (Vector<?>) model.getDataVector();
        for (int r = 0; r < rows.size(); r++) {
            rows.get(r).insertElementAt(r < values.length ? values[r] : null, index);
        }
        Vector<Object> names = columnNames(model);
        names.insertElementAt(name, index);
        model.setColumnIdentifiers(names);
    }

    /** Tells whether a cell value may be copied or repeated. */
    protected boolean isTypeSupported(Object value) {
        return value instanceof String || value instanceof Number;
    }

    private static Vector<Object> columnNames(UndoableTableModel model) {
        Vector<Object> names = new Vector<>();
        for (int i = 0; i < model.getColumnCount(); i++) {
            names.add(model.getColumnName(i));
        }
        return names;
    }

    private static Clipboard clipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }
}
