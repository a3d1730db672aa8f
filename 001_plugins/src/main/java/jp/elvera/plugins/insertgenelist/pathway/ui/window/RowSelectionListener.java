package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * When the row selection changes update the header row spinner accordingly.
 */
final class RowSelectionListener implements ListSelectionListener {

	/** The panel that this listener is bound to. */
	final ColumnMappingPanel panel;

    /**
     * Creates new {@code RowSelectionListener}.
     *
     * @param panel
     *            The panel that this belongs to
     */
    RowSelectionListener(ColumnMappingPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Updates the header row spinner.
     *
     * @param e
     *            The ListSelectionEvent describing what needs to be updated
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate drag events are ignored; only the final selection updates the spinner.
        if (e.getValueIsAdjusting())
            return;
        // The 0-based table index becomes the 1-based spinner value; no selection (-1) gives 0.
        int row = ((ListSelectionModel) e.getSource()).getLeadSelectionIndex() + 1;
        // Choosing the final row as header would leave no data rows, so row selection is switched
        // off instead of moving the spinner.
        if (panel.dataTable.getRowCount() == row) {
            panel.dataTable.setRowSelectionAllowed(false);
            return;
        }
        panel.dataTable.setRowSelectionAllowed(true);
        // Skipping an equal value prevents a loop with RowSpinnerListener.
        if (panel.headerRowSpinner.getValue().equals(row))
            return;
        panel.headerRowSpinner.setValue(row);
    }

}
