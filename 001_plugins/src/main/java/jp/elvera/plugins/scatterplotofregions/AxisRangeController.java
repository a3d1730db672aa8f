/*
 * Holds the horizontal and vertical axis models for the scatter plot graph panel, applies a new
 * range to either model, and resets both models' titles together with the panel's cached point
 * positions.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

class AxisRangeController {
	final ScatterPlotOfRegionsGraphPanel owner;

	private	SignalAxisModel xModel ;
	private SignalAxisModel yModel;

	public AxisRangeController(ScatterPlotOfRegionsGraphPanel panel, SignalAxisModel x, SignalAxisModel y) {
        this.owner = panel;
		this.xModel = x;
		this.yModel = y;
	}

	/**
	 * On a log axis the requested minimum is replaced by lowBottom and only the maximum is kept;
	 * for example, newRange [-5, 100] with lowBottom 0.1 becomes [0.1, 100].
	 */
	public void applyRange(SignalAxisModel model, Range<Float> newRange, float lowBottom) {
		ScatterPlotOfRegionsGraphPanel.logger.finer("in");

		if(model.isLog())
			model.setMinMax(Range.between(lowBottom, newRange.getMaximum()));
		else
			model.setMinMax(newRange);

		ScatterPlotOfRegionsGraphPanel.logger.fine("exit successfully");
	}

	public SignalAxisModel getXModel() {
		return this.xModel;
	}

	public void setXModel(SignalAxisModel xModel) {
		this.xModel = xModel;
	}

	public SignalAxisModel getYModel() {
		return this.yModel;
	}

	public void setYModel(SignalAxisModel yModel) {
		this.yModel = yModel;
	}

	public void clearTitles(){
		ScatterPlotOfRegionsGraphPanel.logger.finer("in");

		this.xModel.setTitle(null);
		this.xModel.setSubTitle(null);

		this.yModel.setTitle(null);
		this.yModel.setSubTitle(null);

		// Emptying this map means highlight lookups find no points until the canvas renders again.
		this.owner.entryPoints.clear();
	}
}
