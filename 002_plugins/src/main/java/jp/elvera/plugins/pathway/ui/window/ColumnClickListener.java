/*
 * Flips a column's selected flag when it is left-clicked in the column selector's list, then
 * repaints the list and has the wizard recompute which actions are enabled.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.SwingUtilities;

import jp.elvera.framework.model.SelectableColumnModel;

final class ColumnClickListener extends MouseAdapter {

  ColumnClickListener(final ColumnSelector2 owner) {
    super();
    this.owner = Objects.requireNonNull(owner, "owner is null");
  }

  public void mouseClicked(MouseEvent e) {
    if(!SwingUtilities.isLeftMouseButton(e)) return;
    int index = this.owner.columnList.locationToIndex(e.getPoint());
    // locationToIndex gives -1 for an empty list; below the last row it returns the nearest index,
    // so such a click still toggles the last item.
    if(index < 0) return;
    Object obj = this.owner.columnList.getModel().getElementAt(index);
    if(!(obj instanceof SelectableColumnModel)) return;
    SelectableColumnModel model = (SelectableColumnModel)obj;
    model.setSelected(!model.isSelected());
    // The flag changed inside the element and the list model was not told, so the list must be
    // repainted by hand.
    this.owner.columnList.repaint();
    this.owner.wizard.validateActions();
  }

  final ColumnSelector2 owner;

}
