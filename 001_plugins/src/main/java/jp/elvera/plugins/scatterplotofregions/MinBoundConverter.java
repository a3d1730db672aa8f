/*
 * Converts between an axis range's lower bound and its text form, where the keyword "min" stands
 * for the model's automatic minimum; each subclass chooses which axis model is used.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

abstract class MinBoundConverter {

	MinBoundConverter(LegendPanel owner) {
	}

	abstract SignalAxisModel getModel();

	public String formatMin(Range<Float> range) {
		SignalAxisModel model = getModel();
		float min = range.getMinimum();
		if (model.isMinUsed() && model.getMin() == min)
			return "min";
		else
			return ScatterPlotOfRegionsGraphPanel.format.format(min);
	}

	public Range<Float> parseMin(String searchKey) {
		SignalAxisModel model = getModel();
		if (searchKey.equals("min")) {
			model.setMinUsed(true);
			return model.getScope();
		} else {
			model.setMinUsed(false);
			try {
				// Commas are stripped, so "1,000" parses to 1000; Range.between orders its ends,
				// so with a scope maximum of 50 the input "80" yields [50, 80].
				float uMin = Float.parseFloat(searchKey.replaceAll(",", ""));
				return Range.between(uMin, model.getScopeMax());
			} catch (Exception nfe) {
				// Unparsable text falls back to the model's full scope, even though the min flag
				// has already been cleared.
				return model.getScope();
			}
		}
	}
}
