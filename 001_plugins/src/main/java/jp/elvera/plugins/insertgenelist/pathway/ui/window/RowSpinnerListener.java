package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When the row spinner changes, update the table selection and the column boxes accordingly. If the specified row is
 * not visible, scroll it into view.
 */
final class RowSpinnerListener implements ChangeListener {

	/** The panel that this listener is bound to. */
	final ColumnMappingPanel panel;

    /**
     * Creates new {@code RowSpinnerListener}.
     *
     * @param panel
     *            The panel that this belongs to
     */
    RowSpinnerListener(ColumnMappingPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Updates the table and the combo boxes.
     *
     * @param e
     *            The ChangeEvent describing the table and combo box changes that are necessary
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // The spinner is 1-based and the table 0-based: spinner 1 selects table row 0.
        final int newRow = ((int) ((JSpinner) e.getSource()).getValue()) - 1;
        // Selecting the row fires RowSelectionListener, which writes back the same value and stops
        // because the spinner already holds it.
        panel.dataTable.getSelectionModel().setSelectionInterval(newRow, newRow);
        final Rectangle newRowRect = panel.dataTable.getCellRect(newRow, 0, true);
        final Rectangle visibleRect = panel.dataTable.getVisibleRect();

        // Assemble the combo box contents
        final List<Object> colHeaders = new ArrayList<Object>();
        int colCount = panel.dataTable.getColumnCount();
        for (int colNum = 0; colNum < colCount; colNum++)
            colHeaders.add(panel.dataTable.getValueAt(newRow, colNum));
        final Object[] colHeaderArr = colHeaders.toArray(new Object[0]);

        // Update the data format boxes
        int selectedIndex = panel.keyColumnBox.getSelectedIndex();
        panel.keyColumnBox.setModel(new DefaultComboBoxModel<>(colHeaderArr));
        // Every box has the same column count, so a previous index is restored when it is still in
        // range; -1 always passes and clears the selection.
        if (selectedIndex < panel.keyColumnBox.getItemCount())
            panel.keyColumnBox.setSelectedIndex(selectedIndex);

        selectedIndex = panel.xColumnBox.getSelectedIndex();
        panel.xColumnBox.setModel(new DefaultComboBoxModel<>(colHeaderArr));
        if (selectedIndex < panel.xColumnBox.getItemCount())
            panel.xColumnBox.setSelectedIndex(selectedIndex);

        selectedIndex = panel.yColumnBox.getSelectedIndex();
        panel.yColumnBox.setModel(new DefaultComboBoxModel<>(colHeaderArr));
        if (selectedIndex < panel.yColumnBox.getItemCount())
            panel.yColumnBox.setSelectedIndex(selectedIndex);

        // If the selected row is not visible, scroll it into view
        if (!visibleRect.intersects(newRowRect))
            panel.dataTable.scrollRectToVisible(newRowRect);

    }

}
