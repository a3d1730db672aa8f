/*
 * JTable that passes cell rendering and row tooltips to its owning FolderEnrichmentPanel, and
 * reads the column selection straight from the column model's selection model.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class EnrichmentTable extends JTable {
    final FolderEnrichmentPanel owner;

    EnrichmentTable(FolderEnrichmentPanel owner, TableModel model) {
        super(model);
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex) {
        // The default renderer component is prepared first and then handed to owner.renderCell,
        // whose return value is used.
        return owner.renderCell(super.prepareRenderer(renderer, rowIndex, columnIndex),
                this, rowIndex, columnIndex);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // The owner's common-key text for the row under the pointer wins; if it is null, the
        // default tooltip is used.
        var tip = owner.describeCommonKeys(rowAtPoint(event.getPoint()));
        return tip != null ? tip : super.getToolTipText(event);
    }

    // Reads the column selection directly from the column model.
    @Override
    public boolean isColumnSelected(int column) {
        return columnModel.getSelectionModel().isSelectedIndex(column);
    }
}
