/*
 * Saves the current filtered correlations as a new measurement list in the selected series, with
 * its name and location chosen in a save dialog.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.MeasurementListChooser;

class SaveMeasurementListListener implements ActionListener {
	final GenesTiedInParameter owner;

	SaveMeasurementListListener(GenesTiedInParameter owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Nothing happens before a first run or while no series is selected.
		if (this.owner.correlationData == null)
			return;
		ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		if (series == null)
			return;

		IMeasurementList measurement = this.owner.correlationData.createMeasurementList();
		MeasurementListChooser chooser = new MeasurementListChooser(series);
		chooser.setName(measurement.getName());
		// Only a dialog result of 0 continues; any other result ends the action without saving.
		if (0 != chooser.showSaveDialog(this.owner.frame))
			return;
		TreePath path = chooser.getSelectedPath();
		if (path == null)
			return;
		((DefaultMeasurementList) measurement).setName(path.getLastPathComponent().toString());
		series.add(measurement, (SeriesItemTreeNode) path.getParentPath().getLastPathComponent());
	}
}
