/*
 * Keeps the row spinner in step with the table's row selection, turning the zero-based selected
 * index into the one-based spinner value.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.util.Objects;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionListener implements ListSelectionListener {

  RowSelectionListener(final PathwayWindowPanel owner) {
    this.owner = Objects.requireNonNull(owner, "owner is null");
  }

  public void valueChanged(final ListSelectionEvent e) {
    // Skips the intermediate events of a drag; only the final selection is handled.
    if(e.getValueIsAdjusting()) return;
    ListSelectionModel model = (ListSelectionModel)e.getSource();
    int rowNumber = model.getLeadSelectionIndex() + 1;
    // Selecting the last row makes rowNumber equal the row count: with 5 rows, index 4 gives 5,
    // and row selection is switched off instead of moving the spinner.
    if(this.owner.table.getRowCount() == rowNumber) {
      this.owner.table.setRowSelectionAllowed(false);
      return;
    }
    this.owner.table.setRowSelectionAllowed(true);
    // Skipping an unchanged value stops this listener and the spinner's listener from triggering
    // each other again.
    if(this.owner.rowSpinner.getValue().equals(rowNumber)) return;
    this.owner.rowSpinner.setValue(rowNumber);
  }

  final PathwayWindowPanel owner;

}
