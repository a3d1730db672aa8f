/*
 * Read-only table model whose column classes match the values the search worker writes, so the
 * table sorts and renders each column by type.
 */
package jp.elvera.plugins.enrichment;

import java.util.Objects;

import javax.swing.table.DefaultTableModel;

class ResultTableModel extends DefaultTableModel {

    final SearchEnrichmentPanel panel;

    ResultTableModel(SearchEnrichmentPanel panel, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public Class getColumnClass(int column) {
        switch (column) {
            case 0:
                // Column 0 takes the class of the first row's value; an empty table reports
                // String.
                if (getRowCount() > 0) {
                    return getValueAt(0, 0).getClass();
                } else {
                    return String.class;
                }
            case 1:
            case 2:
                return Integer.class;
            case 3:
                // Matches the float cast applied to each p-value.
                return Float.class;
            default:
                return String.class;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

}
