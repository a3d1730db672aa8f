// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import javax.swing.table.DefaultTableModel;

/** DefaultTableModel whose edits pass through the getSafeValueFor hook. */
public class UndoableTableModel extends DefaultTableModel {
    public UndoableTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        super.setValueAt(getSafeValueFor(value, getValueAt(row, column), row, column), row, column);
    }

    /** Returns the value to store for an edit; by default the new value. */
    protected Object getSafeValueFor(Object value, Object lastValue, int row, int column) {
        return value;
    }
}
