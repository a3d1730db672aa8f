/*
 * Ticks the check box of every highlighted entry in the window's column list, skipping entries
 * that are not SelectableColumnModel. It then refreshes the window state and repaints the list so
 * the new ticks show. The action starts disabled; SelectionEnabledListener enables it only while
 * the list has a highlighted row.
 */
package jp.elvera.plugins.analysis.annotatemeasurements;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.UIManager;

import jp.elvera.framework.model.SelectableColumnModel;

final class CheckSelectedAction extends AbstractAction {

   final AnnotateMeasurementsWindow window;

   public CheckSelectedAction(AnnotateMeasurementsWindow window) {
      super("Check Selected");
      Objects.requireNonNull(window);
      this.window = window;
      // SELECTED_KEY set to false makes any toggle button bound to this action start unselected.
      putValue(Action.SELECTED_KEY, Boolean.FALSE);
      putValue(Action.SHORT_DESCRIPTION, "Check Selected Items");
      putValue(Action.SMALL_ICON, UIManager.getIcon("subio.checkSelectedIcon"));
      setEnabled(false);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      List<?> objs = window.columnList.getSelectedValuesList();
      for (Object obj : objs) {
         if (!(obj instanceof SelectableColumnModel)) {
            continue;
         }
         SelectableColumnModel model = (SelectableColumnModel) obj;
         model.setSelected(true);
      }
      window.updateState();
      window.columnList.repaint();
   }

}
