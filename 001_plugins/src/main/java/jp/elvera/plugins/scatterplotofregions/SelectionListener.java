/*
 * Keeps the plot in step with the host's region selection: on each change it reads the region
 * manager's selection model and hands it to the panel, first to load the selected entries, then
 * the active entry.
 */
package jp.elvera.plugins.scatterplotofregions;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.BiologicalEntrySelectionModel;

/**
 * Mirrors the host's region selection into the plot.
 */
class SelectionListener implements ChangeListener {
	final ScatterPlotOfRegionsGraphPanel owner;

	SelectionListener(ScatterPlotOfRegionsGraphPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		BiologicalEntrySelectionModel bem = SubioPlatform.getInstance().getRegionManager().getSelectionModel();
		this.owner.loadSelection(bem);
		this.owner.loadActiveEntry(bem);
	}
}
