/*
 * Table model for the sequence table. It locks the chromosome, start, end and strand columns
 * against editing, reports start and end as Integer, and lets a column be renamed in place.
 * Columns are matched by their current name, so these rules follow the column names.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.ui.UndoableTableModel;

class ColumnNameTableModel extends UndoableTableModel {

    ColumnNameTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    void renameColumn(int column, String newName) {
        GetSequence.logger.finest("column = " + column + " name = " + newName);
        // Negative indexes, such as the editor's unset value of -1, are ignored.
        if (column < 0) {
            return;
        }

        // Overwrites the identifier at this model index without firing a model event.
        this.columnIdentifiers.set(column, newName);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        String name = getColumnName(column);
        return !GetSequence.CHROM_COLUMN.equals(name) &&
                !GetSequence.CHROM_START_COLUMN.equals(name) &&
                !GetSequence.CHROM_END_COLUMN.equals(name) &&
                !GetSequence.STRAND_COLUMN.equals(name);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        String columnName = getColumnName(columnIndex);

        if (GetSequence.CHROM_START_COLUMN.equals(columnName) || GetSequence.CHROM_END_COLUMN.equals(columnName))
            return Integer.class;
        else
            return super.getColumnClass(columnIndex);
    }

    /*
     * (非 Javadoc)
     * @see UndoableTableModel#getSafeValueFor(Object, java.lang.Object, int, int)
     */
    @Override
    protected Object getSafeValueFor(final Object aValue, Object lastValue, int row, int column) {
        String columnName = getColumnName(column);

        if (GetSequence.CHROM_START_COLUMN.equals(columnName) || GetSequence.CHROM_END_COLUMN.equals(columnName))
            return null;
        else
            return super.getSafeValueFor(aValue, lastValue, row, column);
    }

}
