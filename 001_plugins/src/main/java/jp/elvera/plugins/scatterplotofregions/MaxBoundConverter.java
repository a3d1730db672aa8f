/*
 * Converts between an axis range's upper bound and its text form, where the keyword "max" stands
 * for the model's automatic maximum; each subclass chooses which axis model is used.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

abstract class MaxBoundConverter {

	MaxBoundConverter(LegendPanel owner) {
	}

	abstract SignalAxisModel getModel();

	public String formatMax(Range<Float> range) {
		SignalAxisModel model = getModel();
		float max = range.getMaximum();
		if (model.isMaxUsed() && model.getMax() == max)
			return "max";
		else
			return ScatterPlotOfRegionsGraphPanel.format.format(max);
	}

	public Range<Float> parseMax(String value) {
		SignalAxisModel model = getModel();
		if (value.equals("max")) {
			model.setMaxUsed(true);
			return model.getScope();
		} else {
			model.setMaxUsed(false);
			try {
				// Commas are stripped first, so "1,250.5" parses to 1250.5; Range.between orders
				// its ends, so with a scope minimum of 10 the input "5" yields [5, 10].
				float uMax = Float.parseFloat(value.replaceAll(",", ""));
				return Range.between(model.getScopeMin(), uMax);
			} catch (Exception nfe) {
				return model.getScope();
			}
		}
	}
}
