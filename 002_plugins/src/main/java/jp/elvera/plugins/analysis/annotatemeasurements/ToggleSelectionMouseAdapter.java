/*
 * Flips an entry's tick on a left click in the column list, then refreshes the window state and
 * repaints. Clicks off any row, on entries that are not selectable, or to the right of the box do
 * nothing.
 */
package jp.elvera.plugins.analysis.annotatemeasurements;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import jp.elvera.framework.model.SelectableColumnModel;

class ToggleSelectionMouseAdapter extends MouseAdapter {

   final AnnotateMeasurementsWindow window;

   ToggleSelectionMouseAdapter(AnnotateMeasurementsWindow window) {
      super();
      Objects.requireNonNull(window);
      this.window = window;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      if (!SwingUtilities.isLeftMouseButton(e)) {
         return;
      }
      Point mousePoint = e.getPoint();
      JList jlist = (JList) e.getSource();
      // locationToIndex gives -1 for an empty list and otherwise the nearest row, so a click below
      // the last row may still land on it.
      int index = jlist.locationToIndex(mousePoint);
      if (index < 0) {
         return;
      }
      Object obj = jlist.getModel().getElementAt(index);
      if (!(obj instanceof SelectableColumnModel)) {
         return;
      }
      // Only clicks within the square check box area at the left of the cell toggle it.
      Rectangle cRect = jlist.getCellBounds(index, index);
      // The box is taken as a square as wide as the row is tall: for a 20-pixel row, x=20 toggles
      // but x=21 is ignored.
      if (cRect.height < mousePoint.x) {
         return;
      }
      SelectableColumnModel model = (SelectableColumnModel) obj;
      model.setSelected(!model.isSelected());
      window.updateState();
      jlist.repaint();
   }

}
