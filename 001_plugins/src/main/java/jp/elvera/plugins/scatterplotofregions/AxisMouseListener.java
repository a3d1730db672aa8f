/*
 * Lets a double-click on an axis bar of the scatter plot switch that axis between linear and log
 * scale. The new SignalAxisModel reuses the old model's linear and log models with the chosen log
 * flag and the region name as title; it is then set on the owner, saved and the ranges
 * recalculated.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.SignalAxisModel;

/**
 * Double-click on an axis bar chooses a linear or log scale for that axis.
 */
class AxisMouseListener extends MouseAdapter {
	final ScatterPlotOfRegionsGraphPanel owner;

	private static final String[] scales = { "Linear", "Log" };

	AxisMouseListener(ScatterPlotOfRegionsGraphPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2)
			return;

		// Any component other than the horizontal axis bar is taken as the vertical axis.
		final boolean isXAxis = e.getComponent() == this.owner.horizontalAxisBar;
		SignalAxisModel oldModel = isXAxis ? this.owner.getHorizontalAxisModel() : this.owner.getVerticalAxisModel();
		// The current scale is preselected: index 1 (Log) when oldModel.isLog(), else 0 (Linear);
		// the returned index maps back the same way, so ret == 1 means log.
		int ret = JOptionPane.showOptionDialog(this.owner, "Scale of the " + (isXAxis ? "horizontal" : "vertical")
				+ " axis:", "Axis Settings", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, scales,
				scales[oldModel.isLog() ? 1 : 0]);
		// Closing the dialog returns CLOSED_OPTION, which is -1, and leaves the axis unchanged.
		if (ret < 0)
			return;

		// The title is the region name, as setHorizontalRegion / setVerticalRegion set it.
		IRegion region = isXAxis ? this.owner.horizontalRegion : this.owner.verticalRegion;
		SignalAxisModel model = new SignalAxisModel(oldModel.getLinearModel(), oldModel.getLogModel(), ret == 1,
				region == null ? "" : region.getName());
		if (isXAxis)
			this.owner.setHorizontalAxisModel(model);
		else
			this.owner.setVerticalAxisModel(model);
		this.owner.saveAxisModel(model, isXAxis);
		this.owner.recalculateRanges();
	}
}
