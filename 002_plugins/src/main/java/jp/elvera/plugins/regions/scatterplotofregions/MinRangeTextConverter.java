/*
 * Converts between text and the lower bound of an axis range, where the word "min" stands for the
 * axis model's own minimum. Subclasses choose the axis model. Parsing also sets or clears the
 * model's min-used flag.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

abstract class MinRangeTextConverter {
	MinRangeTextConverter(RangeEditorPanel owner) {
		Objects.requireNonNull(owner);
	}
	abstract SignalAxisModel getAxisModel();
	public String formatMinRange(Range range) {
		SignalAxisModel model = getAxisModel();
		float current = (Float) range.getMinimum();

		// Exact float equality: "min" appears only when the flag is set and the value equals the
		// model minimum; any other value is formatted.
		if (model.isMinUsed() && (model.getMin() == current)) {
			return "min";
		} else {
			String current_str = ScatterPlotOfRegionsGraphPanel.VALUE_FORMAT.format(current);
			return current_str;
		}
	}
	public Range parseMinRange(String text) {
		SignalAxisModel model = getAxisModel();
		if (text.equals("min")) {
			model.setMinUsed(true);
			return model.getScope();
		} else {
			model.setMinUsed(false);
		}
		// Commas are stripped, so "2,500" gives 2500..scopeMax. Range.between orders its bounds,
		// so a value above scopeMax becomes the upper end. Unparseable text returns the full
		// scope.
		try {
			String rmc = text.replaceAll(",", "");
			float min = Float.parseFloat(rmc);
			return Range.between(min, model.getScopeMax());
		} catch (Exception e) {
			return model.getScope();
		}
	}
}
