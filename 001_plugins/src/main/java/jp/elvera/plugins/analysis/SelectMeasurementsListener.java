/*
 * Selects, in the currently selected series, the measurements whose IDs passed the last threshold
 * filter; it does nothing before a first run or with no series selected.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;

class SelectMeasurementsListener implements ActionListener {
	final GenesTiedInParameter owner;

	SelectMeasurementsListener(GenesTiedInParameter owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (this.owner.correlationData == null)
			return;
		ISeries series = ((ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement());
		if (series == null)
			return;
		series.getMeasurementSelectionModel().select(this.owner.correlationData.getFilteredIds());
	}
}
