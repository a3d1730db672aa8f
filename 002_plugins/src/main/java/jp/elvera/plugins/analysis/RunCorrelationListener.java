/*
 * Starts a correlation run from the current settings of the parameter's fields. It reads the
 * measurement list, column dataset, method, setup parameter and log-transform flag, blocks mouse
 * input on the content panel, and then runs a new CorrelationWorker in the background over a new
 * CorrelationCalculator.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import jp.elvera.framework.model.CorrelationsMethod;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISetupParameter;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

class RunCorrelationListener implements ActionListener {

   final GenesTiedInParameter parameter;

   RunCorrelationListener(GenesTiedInParameter parameter) {
      Objects.requireNonNull(parameter);
      this.parameter = parameter;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      IMeasurementList measurementList = parameter.measurementListField.getMeasurementList();
      IDataset columnDataset = parameter.datasetField.getDataset();
      // The combo boxes must hold CorrelationsMethod and ISetupParameter items, or these casts
      // throw ClassCastException before any work starts.
      CorrelationsMethod func = (CorrelationsMethod) parameter.methodComboBox.getSelectedItem();
      ISetupParameter param = (ISetupParameter) parameter.parameterComboBox.getSelectedItem();
      boolean logTrans = parameter.logTransformCheckBox.isSelected();
      FrameworkComponentUtilities.showMouseInterceptor(parameter.contentPanel);
      // The calculator is kept on the parameter so the save and select listeners can read its
      // results later. Each click replaces the previous calculator and worker.
      parameter.calculator = new CorrelationCalculator(parameter, measurementList, columnDataset, func, param, logTrans);
      parameter.worker = new CorrelationWorker(parameter, parameter.calculator);
      parameter.worker.execute();
   }

}
