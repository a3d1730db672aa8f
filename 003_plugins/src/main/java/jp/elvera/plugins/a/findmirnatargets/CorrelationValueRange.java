/*
 * Scans every float array in the map once for the overall minimum, the maximum and the smallest
 * strictly positive value, ignoring NaN. The results are fixed at construction and read through
 * the two getters.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.Map;

import org.apache.commons.lang3.Range;

@SuppressWarnings("rawtypes")
class CorrelationValueRange {

	final FindMiRNATargetsDetailsModel model;

	private Range range;
	private float minPositive;

	CorrelationValueRange(FindMiRNATargetsDetailsModel model, Map correlationValuesMap) {
		this.model = model;
		computeValueRange(correlationValuesMap);
	}

	private void computeValueRange(Map map) {

		// The start values lie at the ends of the float range, so the first non-NaN value replaces
		// both min and max.
		float max = -Float.MAX_VALUE, min = Float.MAX_VALUE, p = Float.MAX_VALUE;

		for (Object object : map.values()) {

			for (float f : (float[]) object) {

				if (Float.isNaN(f)) {
					continue;
				}

				max = Math.max(max, f);
				min = Math.min(min, f);
				// Zero and negatives never lower p; for example, {-0.5, 0, 0.3, 0.8} gives the
				// range -0.5..0.8 and minPositive 0.3.
				if (f > 0) {
					p = Math.min(p, f);
				}
			}

		}

		range = Range.between(min, max);
		// falls back to 0.1 when no positive value exists
		minPositive = (p == Float.MAX_VALUE) ? 0.1f : p;
	}

	public Range getRange() {
		return range;
	}

	public float getMinPositive() {
		return minPositive;
	}

}
