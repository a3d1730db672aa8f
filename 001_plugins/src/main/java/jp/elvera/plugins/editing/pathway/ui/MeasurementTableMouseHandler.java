/*
 * Mouse and list-selection listener for the measurement table. Selecting a row in the table makes
 * that row's measurement active. A left click on column 0 toggles that row's measurement in the
 * selection model without changing the table's row selection. Both paths read and write the
 * panel's selectedRow and sortAscending fields, which MeasurementSelectionHandler shares.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Mouse listener for measurement table.
 *
 */
final class MeasurementTableMouseHandler implements MouseListener, ListSelectionListener {
    final MeasurementTablePanel view;

    MeasurementTableMouseHandler(final MeasurementTablePanel view) {
        this.view = view;
    }

    @Override
    public void valueChanged(final ListSelectionEvent event) {
        // Only the final event of a selection gesture is acted on.
        if (event.getValueIsAdjusting()) {
            return;
        }
        final int row = view.table.getSelectedRow();
        if (row < 0) {
            return;
        }
        if (null == view.selectionModel) {
            return;
        }
        // The row already remembered as selected is skipped, so its ID is not sent to the model as
        // active again.
        if (view.selectedRow != row) {
            view.selectionModel.setActiveMeasurementID((String) view.table.getValueAt(row, 1));
        }
    }

    @Override
    public void mouseClicked(final MouseEvent e) {

    }

    @Override
    public void mousePressed(final MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }
        final Point point = event.getPoint();
        if (0 != view.table.columnAtPoint(point)) {
            return;
        }
        final int row = view.table.rowAtPoint(point);
        // A press on column 0 puts the table's row selection back to the remembered row, or clears
        // it, and consumes the event so the checkbox click does not make that row active.
        if (view.selectedRow != MeasurementTablePanel.NO_ROW && view.selectedRow != row) {
            view.table.setRowSelectionInterval(view.selectedRow, view.selectedRow);
        } else {
            view.table.clearSelection();
        }
        event.consume();
    }

    @Override
    public void mouseReleased(final MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }
        if (null == view.selectionModel) {
            return;
        }
        final Point point = event.getPoint();
        final JTable table = (JTable) event.getSource();
        final int row = table.rowAtPoint(point);
        if (row < 0) {
            return;
        }
        if (0 != table.columnAtPoint(point)) {
            return;
        }
        final String id = (String) table.getValueAt(row, 1);
        // Cleared before the toggle so the selection change it causes does not re-sort the table
        // under the pointer.
        view.sortAscending = false;
        if (view.selectionModel.isSelected(id)) {
            view.selectionModel.removeSelection(id);
        } else {
            view.selectionModel.addSelection(id);
        }
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
    }

    @Override
    public void mouseExited(final MouseEvent e) {
    }
}
