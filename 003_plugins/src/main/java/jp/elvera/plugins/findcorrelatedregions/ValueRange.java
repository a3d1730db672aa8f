package jp.elvera.plugins.findcorrelatedregions;

import java.util.Map;

import org.apache.commons.lang3.Range;

/**
 * Value Range class
 */
class ValueRange {
	private Range range;
	private float minPositive;
	final FindCorrelatedRegionsDetailsModel model;
	
	ValueRange(final FindCorrelatedRegionsDetailsModel model, Map<?, float[]> values) {
		this.model = model;
		this.computeRange(values);
	}
	
	/**
	 * Finds the minimum and maximum over all arrays, skipping NaN. It also keeps the smallest
	 * value above zero, which a log scale can use. For example, {-2, 0.5, 3} gives the range [-2,
	 * 3] and a minimum positive of 0.5.
	 */
	private void computeRange(final Map<?, float[]> values) {
		float maxValue = -Float.MAX_VALUE;
		float minValue = Float.MAX_VALUE;
		this.minPositive = Float.MAX_VALUE;
		
		for(float[] v : values.values()) {
			for(float f : v) {
				if(Float.isNaN(f)) {
					continue;
				}
				
				maxValue = Math.max(maxValue, f);
				minValue = Math.min(minValue, f);

				if(f > 0) {
					this.minPositive = Math.min(this.minPositive, f);
				}
			}
		}
		// If there are no values, or all are NaN, the bounds stay at ±Float.MAX_VALUE.
		// Range.between orders its ends, so the range then spans the whole float range.
		this.range = Range.between(minValue, maxValue);
		if(this.minPositive == Float.MAX_VALUE) {
			// all values are not positive.
			this.minPositive = 0.1f;
		}
	}

	/**
	 * Get Range
	 *
	 * @return Range
	 */
	public Range getRange() {
		return range;
	}

	/**
	 * Get minimum value which is positive.
	 *
	 * @return Minimum value which is positive.
	 */
	public float getMinPositive() {
		return minPositive;
	}
	
}
