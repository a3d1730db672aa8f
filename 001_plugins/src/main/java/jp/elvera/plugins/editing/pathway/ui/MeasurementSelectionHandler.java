/*
 * Keeps the measurement table panel in step with the measurement selection model. On a selection
 * change it copies each row's selected state into column 0, may re-sort checked rows to the top,
 * updates the find and clear actions and the count label. On an active change it moves the table's
 * row selection to the row whose column 1 holds the active ID. It shares the panel's sortAscending
 * flag with the table mouse handler, which clears the flag before a checkbox toggle so that toggle
 * does not re-sort the table.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jp.elvera.framework.event.MeasurementSelectionEvent;
import jp.elvera.framework.event.MeasurementSelectionListener;
import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.ui.UneditableTableModel;

/**
 * Listener for measurement element selections in the measurement selection model.
 *
 */
final class MeasurementSelectionHandler implements MeasurementSelectionListener {
    final MeasurementTablePanel view;

    MeasurementSelectionHandler(final MeasurementTablePanel view) {
        this.view = view;
    }

    @Override
    public void selectionChanged(final MeasurementSelectionEvent event) {
        final MeasurementSelectionModel model = (MeasurementSelectionModel) event.getSource();
        final UneditableTableModel tableModel = (UneditableTableModel) view.table.getModel();
        // Column 1 holds the measurement ID; model indices are used here, so the row sorter has no
        // effect on which row receives which value.
        for (int row = 0, rows = tableModel.getRowCount(); row < rows; ++row) {
            tableModel.setValueAt(model.isSelected((String) tableModel.getValueAt(row, 1)), row, 0);
        }
        view.table.repaint();
        // The flag is read and then set back to true, so a false value left by a checkbox click
        // suppresses exactly one re-sort.
        if (view.sortAscending) {
            this.resetLayout();
        }
        view.sortAscending = true;
        final boolean anySelected = !model.isSelectionEmpty();
        view.findAction.setEnabled(anySelected);
        view.clearAction.setEnabled(anySelected);
        // The label reads selected / total, both formatted with the panel's COUNT_FORMAT.
        view.countLabel.setText(MeasurementTablePanel.COUNT_FORMAT.format(model.getSelectedCount()) + " / " + MeasurementTablePanel.COUNT_FORMAT.format(model.size()));
    }

    @Override
    public void activeChanged(final MeasurementSelectionEvent event) {
        final String activeID = ((MeasurementSelectionModel) event.getSource()).getActiveMeasurementID();
        // With no active measurement the table selection is cleared and the remembered row is
        // reset to NO_ROW.
        if (null == activeID) {
            view.table.clearSelection();
            view.selectedRow = MeasurementTablePanel.NO_ROW;
        } else {
            for (int i = 0, rows = view.table.getRowCount(); i < rows; ++i) {
                // Takes the first view row whose column 1 equals the active ID, skipping the row
                // already remembered as selected, so an active change for that row leaves the
                // table selection as it is.
                if (!this.isOtherRow(i, activeID)) {
                    view.table.getSelectionModel().setSelectionInterval(i, i);
                    view.selectedRow = i;
                    break;
                }
            }
        }
    }

    private boolean isOtherRow(final int row, final String activeID) {
        return (view.selectedRow == row || !Objects.equals(view.table.getValueAt(row, 1), activeID));
    }

    /**
     * Re-sorts the table with checked rows first and scrolls to the top while keeping column
     * widths. Widths are captured before the sort keys are cleared and written back afterwards for
     * columns from 1 on. Preferred width is captured when auto-resize is on, and actual width when
     * it is off.
     */
    private void resetLayout() {
        final TableColumnModel columnModel = view.table.getColumnModel();
        final int columnCount = view.table.getColumnCount();
        final int width[] = new int[columnCount];
        final boolean automatic = JTable.AUTO_RESIZE_OFF != view.table.getAutoResizeMode();
        for (int i = 0; i < columnCount; ++i) {
            final TableColumn column = columnModel.getColumn(i);
            if (automatic) {
                width[i] = column.getPreferredWidth();
            } else {
                width[i] = column.getWidth();
            }
        }
        view.table.getRowSorter().setSortKeys(null);
        for (int i = 1; i < columnCount; ++i) {
            final TableColumn column = columnModel.getColumn(i);
            column.setPreferredWidth(width[i]);
            column.setWidth(width[i]);
        }
        final List sortKeys = new ArrayList();
        // Sorting column 0 descending places true values ahead of false ones.
        sortKeys.add(new RowSorter.SortKey(0, SortOrder.DESCENDING));
        view.table.getRowSorter().setSortKeys(sortKeys);
        // Scrolls back to the top left so the checked rows now at the top are visible.
        view.scrollPane.getViewport().setViewPosition(new Point());
    }
}
