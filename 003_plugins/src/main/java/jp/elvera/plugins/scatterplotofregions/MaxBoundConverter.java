/*
 * Converts an axis range's upper bound to and from text, showing "max" when the model's max flag
 * is set and its max equals the bound; parsing also updates that flag.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

// --- formatter and parser of the upper bound of an axis range

abstract class MaxBoundConverter {

	final ScatterPlotOfRegionsPanel panel;

	MaxBoundConverter(ScatterPlotOfRegionsPanel panel) {
		super();
		this.panel = panel;
	}

	abstract SignalAxisModel getModel();

	public String formatRange(Range range) {
		final SignalAxisModel m = getModel();
		final float max = (float) range.getMaximum();
		if (!m.isMaxUsed() || m.getMax() != max) {
			return ScatterPlotOfRegionsGraphPanel.numberFormat.format(max);
		}
		else {
			// Call maximum value "max".
			return "max";
		}
	}

	public Range parseRange(String maxStr) {
		final SignalAxisModel m = getModel();
		if (maxStr.equals("max")) {
			m.setMaxUsed(true);
			return m.getScope();
		}
		else {
			m.setMaxUsed(false);
			try {
				// Commas are stripped so "1,234.5" parses as 1234.5; unparsable text lands in the
				// catch, which returns the model's full scope with the flag already cleared.
				final float max = Float.parseFloat(maxStr.replaceAll(",", ""));
				final Range res = Range.between(m.getScopeMin(), max);
				return res;
			}
			catch (Exception ex) {
				return m.getScope();
			}
		}
	}
}
