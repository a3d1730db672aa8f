/*
 * Selects, in the currently selected series, the measurements from the last correlation run by
 * passing them to that series' measurement selection model. Nothing happens when no calculation
 * has run yet or when no series is selected.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;

class SelectMeasurementListener implements ActionListener {

   final GenesTiedInParameter parameter;

   SelectMeasurementListener(GenesTiedInParameter parameter) {
      Objects.requireNonNull(parameter);
      this.parameter = parameter;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (parameter.calculator == null) {
         return;
      }
      ISeries currentSeries = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
      if (currentSeries != null) {
         currentSeries.getMeasurementSelectionModel().select(parameter.calculator.getMeasurements());
      }

   }

}
