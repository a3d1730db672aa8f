/*
 * When the row spinner changes, selects the matching table row, refills the key, x and y combo
 * boxes with that row's cell values while keeping each box's selected position where it can, and
 * scrolls the table only if the row is out of view.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener implements ChangeListener {

  SpinnerChangeListener(final PathwayWindowPanel owner) {
    this.owner = Objects.requireNonNull(owner, "owner is null");
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  public void stateChanged(final ChangeEvent e) {
    JSpinner spinner = (JSpinner)e.getSource();
    // The spinner is one-based and the table zero-based: spinner value 3 selects table row 2.
    int rowNumber = ((Integer)spinner.getValue()).intValue() - 1;
    this.owner.table.getSelectionModel().setSelectionInterval(rowNumber, rowNumber);
    Rectangle cellRect = this.owner.table.getCellRect(rowNumber, 0, true);
    Rectangle visibleRect = this.owner.table.getVisibleRect();
    List data = new ArrayList();
    int columnCount = this.owner.table.getColumnCount();
    // Cells are read in the table's view column order, one per column.
    for(int col = 0; col < columnCount; col++) {
      data.add(this.owner.table.getValueAt(rowNumber, col));
    }
    Object[] dataArray = data.toArray(new Object[0]);
    int index;
    // Each box's index is read before its model is replaced, because a new DefaultComboBoxModel
    // built from an array selects its first item.
    index = this.owner.keyBox.getSelectedIndex();
    this.owner.keyBox.setModel(new DefaultComboBoxModel(dataArray));
    // The old position is restored only if the new row has that many cells: index 4 is kept for a
    // 5-cell row, otherwise the first item stays selected.
    if(index < this.owner.keyBox.getItemCount()) this.owner.keyBox.setSelectedIndex(index);
    index = this.owner.xBox.getSelectedIndex();
    this.owner.xBox.setModel(new DefaultComboBoxModel(dataArray));
    if(index < this.owner.xBox.getItemCount()) this.owner.xBox.setSelectedIndex(index);
    index = this.owner.yBox.getSelectedIndex();
    this.owner.yBox.setModel(new DefaultComboBoxModel(dataArray));
    if(index < this.owner.yBox.getItemCount()) this.owner.yBox.setSelectedIndex(index);
    // Scrolls only when no part of the cell is visible, so a partly shown row does not make the
    // table jump.
    if(visibleRect.intersects(cellRect)) return;
    this.owner.table.scrollRectToVisible(cellRect);
  }

  private final PathwayWindowPanel owner;

}
