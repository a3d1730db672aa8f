package jp.elvera.plugins.strand.findcorrelatedregions;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.Range;

/**
 * Signal range of the measurement for a particular sample group.
 *
 */
class SignalRange {
	private Range valueRange;
	private float minPositive;

	/**
	 * Constructor.
	 *
	 * @param model Details model.
	 * @param sgrMeasurementsMap Map of sample group region
	 * and measurements.
	 */
	SignalRange(FindCorrelatedRegionsDetailsModel model,
			Map sgrMeasurementsMap) {
		this.computeRange(sgrMeasurementsMap);
	}

	/**
	 * Computes the valueRange and minPositive parameters.
	 *
	 * @param sgrMeasurementsMap Map of the sample group region
	 * and measurements.
	 */
	private void computeRange(Map sgrMeasurementsMap) {
		// These start at the opposite extremes so that the first non-NaN value sets both bounds.
		float maxValue = -Float.MAX_VALUE;
		float minValue = Float.MAX_VALUE;
		this.minPositive = Float.MAX_VALUE;
		for (Iterator ite = sgrMeasurementsMap.values().iterator(); ite.hasNext();) {
			float [] values = (float []) ite.next();
			for (float value : values) {
				// NaN values are skipped. If every value is NaN or there are none, the range
				// becomes between(MAX_VALUE, -MAX_VALUE), which Range orders itself.
				if (!Float.isNaN(value)) {
					maxValue = Math.max(maxValue, value);
					minValue = Math.min(minValue, value);
					if (value > 0) {
						minPositive = Math.min(minPositive, value);
					}
				}
			}
		}
		this.valueRange = Range.between(minValue, maxValue);
		// With no positive value seen, 0.1 is the fallback. For example, the values {-2, 0} give
		// minPositive 0.1.
		if (minPositive == Float.MAX_VALUE) {
			this.minPositive = 0.1f;
		}
	}

	/**
	 * Gets signal range.
	 *
	 * @return Signal range.
	 */
	public Range getRange() {
		return this.valueRange;
	}

	/**
	 * Gets the smallest positive value.
	 *
	 * @return Smallest positive value.
	 */
	public float getMinPositive() {
		return this.minPositive;
	}
}
