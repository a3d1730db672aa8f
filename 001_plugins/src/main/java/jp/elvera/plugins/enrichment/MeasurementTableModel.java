/*
 * Table model for list and pathway results that gives each column a type and leaves only the
 * action column editable.
 */
package jp.elvera.plugins.enrichment;

import javax.swing.table.DefaultTableModel;

class MeasurementTableModel extends DefaultTableModel {

    final MeasurementListPanel owner;

    MeasurementTableModel(MeasurementListPanel owner, Object[][] tableData, Object[] tableHeaders) {
        super(tableData, tableHeaders);
        this.owner = owner;
    }

    @Override
    public Class getColumnClass(int column) {
        return switch (column) {
            // The name column's type follows the first row's value and falls back to String when
            // the table is empty; p-value and Redundancy90 are Float.
            case 0 -> getRowCount() > 0 ? getValueAt(0, 0).getClass() : String.class;
            case 1, 2 -> Integer.class;
            case 3, 4 -> Float.class;
            default -> String.class;
        };

    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the action column is editable, which lets a click reach the button of
        // ResultCellEditor.
        return (column == 5);
    }

}
