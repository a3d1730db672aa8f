/*
 * Converts between text and the upper bound of an axis range, where the word "max" stands for the
 * axis model's own maximum. Subclasses pick which axis model is used. Parsing also records on the
 * model whether "max" was chosen.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

abstract class MaxRangeTextConverter {

	MaxRangeTextConverter(RangeEditorPanel owner) {
		Objects.requireNonNull(owner);
	}

	abstract SignalAxisModel getAxisModel();

	public String formatMaxRange(Range range) {
		SignalAxisModel model = getAxisModel();
		float current = (Float) range.getMaximum();
		// Exact float equality: the word is shown only when the flag is set and the value matches
		// the model maximum exactly; any other value is formatted.
		if (model.isMaxUsed() && model.getMax() == current) {
			return "max";
		} else {
			return ScatterPlotOfRegionsGraphPanel.VALUE_FORMAT.format(current);
		}
	}

	public Range parseMaxRange(String text) {
		SignalAxisModel model = getAxisModel();
		if (text.equals("max")) {
			model.setMaxUsed(true);
			return model.getScope();
		}
		// Commas are stripped, so "1,000" gives scopeMin..1000. Unparseable text falls back to the
		// full scope, with the flag left cleared.
		model.setMaxUsed(false);
		try {
			String rmc = text.replaceAll(",", "");
			float max = Float.parseFloat(rmc);
			return Range.between(model.getScopeMin(), max);
		} catch (Exception e) {
			return model.getScope();
		}
	}
}
