/*
 * Enables the check-selected and clear-selection actions exactly when the list selection is not
 * empty, and reacts only to the final event of an adjustment.
 */
package jp.elvera.plugins.analysis.annotatemeasurements;

import java.util.Objects;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionEnabledListener implements ListSelectionListener {

   final AnnotateMeasurementsWindow window;

   SelectionEnabledListener(AnnotateMeasurementsWindow window) {
      Objects.requireNonNull(window);
      this.window = window;
   }

   public void valueChanged(ListSelectionEvent e) {
      if (e.getValueIsAdjusting()) {
         return;
      }
      // The event source is cast to ListSelectionModel, so this listener must be registered on the
      // list's selection model, not on the JList.
      ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();
      boolean selectionEmpty = selectionModel.isSelectionEmpty();
      boolean selectionEnabled = !selectionEmpty;
      window.checkSelectedAction.setEnabled(selectionEnabled);
      window.clearSelectionAction.setEnabled(selectionEnabled);
   }

}
