/*
 * Shows enrichment results, routing cell rendering and row tooltips through the owning panel so
 * the panel's per-row rules apply on top of the default output.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class ResultTable extends JTable {

    final SearchEnrichmentPanel panel;

    ResultTable(SearchEnrichmentPanel panel, TableModel model) {
        super(model);
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer tcr, int rowIndex, int columnIndex) {
        // The default renderer is prepared first, then the panel may restyle or replace the
        // returned component.
        return panel.renderCell(
                super.prepareRenderer(tcr, rowIndex, columnIndex),
                this, rowIndex, columnIndex);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        var row = rowAtPoint(event.getPoint());
        var text = panel.describeCommonKeys(row);
        // rowAtPoint yields -1 outside any row; a null description falls back to the default
        // tooltip.
        return text == null ? super.getToolTipText(event) : text;
    }

    @Override
    public boolean isColumnSelected(int column) {
        return columnModel.getSelectionModel().isSelectedIndex(column);
    }

}
