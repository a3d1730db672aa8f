/*
 * Formats the range minimum as "min" when the model's min flag is set and its min matches, and
 * parses text back into a range that keeps the model's scope maximum.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

abstract class MinBoundConverter {

	final ScatterPlotOfRegionsPanel panel;

	MinBoundConverter(ScatterPlotOfRegionsPanel panel) {
		super();
		this.panel = panel;
	}

	abstract SignalAxisModel getModel();

	public String formatRange(Range range) {
		final SignalAxisModel m = getModel();
		final float min = (float) range.getMinimum();
		if (!m.isMinUsed() || m.getMin() != min) {
			return ScatterPlotOfRegionsGraphPanel.numberFormat.format(min);
		}
		else {
			return "min";
		}
	}

	public Range parseRange(String minStr) {
		final SignalAxisModel m = getModel();
		if (minStr.equals("min")) {
			m.setMinUsed(true);
			return m.getScope();
		}
		else {
			// The flag is cleared before parsing, so even unparsable text leaves "min" unused
			// while the full scope is returned.
			m.setMinUsed(false);
			try {
				final float min = Float.parseFloat(minStr.replaceAll(",", ""));
				final Range res = Range.between(min, m.getScopeMax());
				return res;
			}
			catch (Exception ex) {
				return m.getScope();
			}
		}
	}
}
