/*
 * Table model for enrichment results that reports the column classes used for sorting and
 * rendering, and allows edits only in column 5.
 */
package jp.elvera.plugins.enrichment;

import java.util.Objects;

import javax.swing.table.DefaultTableModel;

class EnrichmentTableModel extends DefaultTableModel {
    final FolderEnrichmentPanel owner;

    EnrichmentTableModel(FolderEnrichmentPanel owner, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public Class<?> getColumnClass(int index) {
        return switch (index) {
            // Column 0 takes the class of the first row's value, so its type follows the loaded
            // data; an empty model reports String.
            case 0 -> (getRowCount() > 0 ? getValueAt(0, 0).getClass() : String.class);
            case 1, 2 -> Integer.class;
            case 3, 4 -> Float.class;
            default -> String.class;
        };
    }
    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 5;
    }
}
