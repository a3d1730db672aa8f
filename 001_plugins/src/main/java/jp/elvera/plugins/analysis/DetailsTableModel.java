/*
 * Table model for correlation details whose cells can never be edited; it reports the correlation
 * and p-value columns as Float so the table treats them as numbers.
 */
package jp.elvera.plugins.analysis;

import javax.swing.table.DefaultTableModel;

class DetailsTableModel extends DefaultTableModel {
    final AbstractCorrelationDetailsPanel panel;

    DetailsTableModel(final AbstractCorrelationDetailsPanel panel, final Object[][] data, final Object[] columnNames) {
        super(data, columnNames);
        this.panel = panel;
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // Any other column takes the runtime class of its row-0 value. With no rows, or an index
        // past the column count, the DefaultTableModel answer is used instead.
        return (columnIndex == AbstractCorrelationDetailsPanel.CORRELATION_COLUMN_INDEX || columnIndex == AbstractCorrelationDetailsPanel.P_VALUE_COLUMN_INDEX) ? Float.class
                : (this.getColumnCount() > columnIndex && this.getRowCount() > 0) ? this.getValueAt(0, columnIndex)
                        .getClass() : super.getColumnClass(columnIndex);
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        return false;
    }
}
