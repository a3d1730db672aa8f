/*
 * Scans every float array in the map once, skipping NaN, and records the overall minimum and
 * maximum as a Range along with the smallest strictly positive value.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.Range;

class ValueStatistics {

    private Range valueRange;

    private float minPositiveValue;

    /**
     * Constructor.
     */
    ValueStatistics(FindMiRNATargetsDetailsModel model, Map scoresByName) {
        computeRange(scoresByName);
    }

    /**
     * 値の範囲と正の値の最小値を計算します。
     */
    private void computeRange(Map scoresByName) {
        // Starting at the opposite extremes lets the first non-NaN value set both max and min.
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        minPositiveValue = Float.MAX_VALUE;
        for (Iterator i = scoresByName.values().iterator(); i.hasNext();) {
            final float[] values = (float[]) i.next();
            for (float value : values) {
                if (!Float.isNaN(value)) {
                    max = Math.max(max, value);
                    min = Math.min(min, value);
                    if (value > 0) {
                        minPositiveValue = Math.min(minPositiveValue, value);
                    }
                }

            }
        }

        // If the map is empty or every value is NaN, min stays Float.MAX_VALUE and max stays
        // -Float.MAX_VALUE; Range.between orders its ends, giving [-MAX_VALUE, MAX_VALUE].
        valueRange = Range.between(min, max);
        // With no value above zero, for example all scores at or below 0, 0.1 is used instead.
        if (minPositiveValue == Float.MAX_VALUE) {
            minPositiveValue = 0.1f;
        }
    }

    public Range getValueRange() {
        return valueRange;
    }

    public float getMinPositiveValue() {
        return minPositiveValue;
    }

}
