/*
 * On the run action, reads the measurement list, dataset, correlation method, parameter and
 * log-scale flag from the owner's controls, then builds a new CorrelationCalculator and starts a
 * CorrelationWorker on it.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.elvera.framework.model.CorrelationsMethod;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISetupParameter;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

class RunCorrelationListener implements ActionListener {
	final GenesTiedInParameter owner;

	RunCorrelationListener(GenesTiedInParameter owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final IMeasurementList list = this.owner.measurementListDrop.getMeasurementList();
		final IDataset dataset = this.owner.datasetDrop.getDataset();
		final CorrelationsMethod method = (CorrelationsMethod) this.owner.correlationCombo.getSelectedItem();
		final ISetupParameter parameter = (ISetupParameter) this.owner.parameterCombo.getSelectedItem();
		final boolean log = this.owner.logarithmicCheckBox.isSelected();

		// The interceptor shown here is hidden by CorrelationWorker.done(), which runs once the
		// started worker finishes.
		FrameworkComponentUtilities.showMouseInterceptor(this.owner.frame);
		// Replacing correlationData at once means the select, save and threshold listeners see the
		// new, still empty calculator until the worker fills it.
		this.owner.correlationData = new CorrelationCalculator(this.owner, list, dataset, method, parameter, log);
		this.owner.correlationWorker = new CorrelationWorker(this.owner, this.owner.correlationData);
		this.owner.correlationWorker.execute();
	}
}
