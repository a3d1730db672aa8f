/*
 * Keeps the x and y axis models used by the scatter plot graph panel and applies value ranges to
 * them. The setters can replace either model at any time. clearModels blanks both axes' titles and
 * subtitles and empties the panel's shared screenPointMap, so the on-screen positions left from
 * the previous plot are dropped.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

class AxisModelController {

	final ScatterPlotOfRegionsGraphPanel graphPanel;
	private SignalAxisModel xModel;
	private SignalAxisModel yModel;

	public AxisModelController(final ScatterPlotOfRegionsGraphPanel panel, final SignalAxisModel xModel, final SignalAxisModel yModel) {
		this.graphPanel = Objects.requireNonNull(panel);
		this.xModel = xModel;
		this.yModel = yModel;
	}

	/**
	 * On a log axis only the range maximum is kept and fmin becomes the lower bound, so a range of
	 * 0..1000 with fmin 0.1 gives 0.1..1000. The maximum is cast to Float, so the range must hold
	 * Float values.
	 */
	public void applyRange(SignalAxisModel amodel, Range range, float fmin) {
		ScatterPlotOfRegionsGraphPanel.LOGGER.finer("in");
		if (amodel.isLog()) {
			amodel.setMinMax(Range.between(fmin, (Float) range.getMaximum()));
		} else {
			amodel.setMinMax(range);
		}
		ScatterPlotOfRegionsGraphPanel.LOGGER.fine("exit successfully");
	}

	public SignalAxisModel getXModel() {
		return xModel;
	}

	public void setXModel(SignalAxisModel xModel) {
		this.xModel = xModel;
	}

	public SignalAxisModel getYModel() {
		return yModel;
	}

	public void setYModel(SignalAxisModel yModel) {
		this.yModel = yModel;
	}

	/**
	 * Both models must be non-null by now, because the setters accept null and this method calls
	 * through them.
	 */
	public void clearModels() {
		ScatterPlotOfRegionsGraphPanel.LOGGER.finer("in");
		xModel.setTitle(null);
		xModel.setSubTitle(null);

		yModel.setTitle(null);
		yModel.setSubTitle(null);

		graphPanel.screenPointMap.clear();
	}
}
