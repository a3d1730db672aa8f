/*
 * On each property change of the histogram model, passes its current lower and upper thresholds to
 * the owner's applyThresholds, unless no calculation has been started yet.
 */
package jp.elvera.plugins.analysis;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jp.elvera.framework.model.ICorrelationHistogramModel;

class ThresholdChangeListener implements PropertyChangeListener {
	final GenesTiedInParameter owner;

	ThresholdChangeListener(GenesTiedInParameter owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (this.owner.correlationData == null)
			return;
		ICorrelationHistogramModel model = this.owner.histogramPanel.getModel();
		this.owner.applyThresholds(model.getLowerThreshold(), model.getUpperThreshold());
	}
}
