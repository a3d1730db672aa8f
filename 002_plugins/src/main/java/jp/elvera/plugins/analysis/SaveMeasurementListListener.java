/*
 * Saves the measurement list from the last correlation run into the series currently selected on
 * the platform. It does nothing if no calculation has run or no series is selected. Otherwise it
 * asks for a location with a save dialog, renames the list after the chosen leaf and adds it under
 * that leaf's parent node.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.JFileChooser;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.MeasurementListChooser;

class SaveMeasurementListListener implements ActionListener {

   final GenesTiedInParameter parameter;

   SaveMeasurementListListener(GenesTiedInParameter parameter) {
      Objects.requireNonNull(parameter);
      this.parameter = parameter;
   }

   public void actionPerformed(ActionEvent e) {
      if (parameter.calculator == null) {
         return;
      }
      ISeries currentSeries = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
      if (currentSeries == null) {
         return;
      }
      IMeasurementList measurementList = parameter.calculator.getMeasurementList();
      MeasurementListChooser menum = new MeasurementListChooser(currentSeries);
      menum.setName(measurementList.getName());
      // Cancelling the dialog, or approving with no path chosen, returns without renaming or
      // adding the list.
      if (JFileChooser.APPROVE_OPTION != menum.showSaveDialog(parameter.contentPanel)) {
         return;
      }
      TreePath treepath = menum.getSelectedPath();
      if (treepath == null) {
         return;
      }
      Object obj = treepath.getLastPathComponent();
      ((DefaultMeasurementList) measurementList).setName(obj.toString());
      // The list goes under the parent of the chosen path, because the last path component only
      // supplies the new name.
      currentSeries.add(measurementList, (SeriesItemTreeNode) treepath.getParentPath().getLastPathComponent());
   }

}
