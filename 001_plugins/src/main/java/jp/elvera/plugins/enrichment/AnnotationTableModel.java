/*
 * Read-only table model for annotation results that declares a type for each column, so the table
 * sorts and renders counts as Integer and p-values as Float.
 */
package jp.elvera.plugins.enrichment;

import javax.swing.table.DefaultTableModel;

class AnnotationTableModel extends DefaultTableModel {

    final AnnotationPanel owner;

    AnnotationTableModel(AnnotationPanel owner, Object[][] tableData, Object[] tableHeaders) {
        super(tableData, tableHeaders);
        this.owner = owner;
    }

    @Override
    public Class getColumnClass(int column) {
        return switch (column) {
            // The category column's type follows the first row's value and falls back to String
            // when the table is empty.
            case 0 -> getRowCount() > 0 ? getValueAt(0, 0).getClass() : String.class;
            case 1, 2 -> Integer.class;
            case 3 -> Float.class;
            default -> String.class;
        };

    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

}
