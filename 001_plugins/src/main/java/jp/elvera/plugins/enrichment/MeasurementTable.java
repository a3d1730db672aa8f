/*
 * JTable for list and pathway results whose cell-selection checks treat only the two count columns
 * as selectable.
 */
package jp.elvera.plugins.enrichment;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class MeasurementTable extends JTable {

    final MeasurementListPanel owner;

    MeasurementTable(MeasurementListPanel owner, TableModel tableModel) {
        super(tableModel);
        this.owner = owner;
    }

    @Override
    public boolean isColumnSelected(int column) {
        // Columns other than 1 and 2 never report as selected, matching the cells that
        // getSelectedKeys acts on.
        if (column != 1 && column != 2) {
            return false;
        }
        return columnModel.getSelectionModel().isSelectedIndex(column);
    }

}
