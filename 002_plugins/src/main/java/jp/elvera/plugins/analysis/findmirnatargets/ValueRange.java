/*
 * Scans each float array in a map and keeps the range of all non-NaN values and the smallest
 * positive value as the threshold. For example, {-1.2, NaN, 0.4, 2.0} gives a range of -1.2 to 2.0
 * and a threshold of 0.4.
 */
package jp.elvera.plugins.analysis.findmirnatargets;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.Range;

/**
 * データ領域計算ユーティリティクラスです．<br>
 * 
 * 
 */
class ValueRange {
    private Range range;
    private float threshold;

    /**
     * The model is only null-checked; the result comes from the map, whose values must all be
     * float arrays.
     */
    ValueRange(FindMiRNATargetsDetailsModel model, Map referenceTarget) {
        Objects.requireNonNull(model);
        computeRange(referenceTarget);
    }

    private void computeRange(Map referenceTarget) {
        // The bounds start inverted so that the first real value replaces both.
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        threshold = Float.MAX_VALUE;

        for (Iterator i = referenceTarget.values().iterator(); i.hasNext();) {
            float[] values = (float[]) i.next();
            for (float value : values) {
                // Not a NaNをチェック
                if (Float.isNaN(value)) {
                    // nothing to do
                } else {
                    // NaN is skipped; non-positive values widen the range but cannot become the
                    // threshold.
                    max = Math.max(max, value);
                    min = Math.min(min, value);
                    // positive thresholdをチェック
                    if (value > 0.0f) {
                        threshold = Math.min(threshold, value);
                    }
                }
            }
        }

        //レンジの設定
        range = Range.between(min, max);

        // 有効な値が読み込まれず未だにMAX_VALUEの場合はデフォルト値に更新する．
        if (threshold == Float.MAX_VALUE) {
            // When no value is positive, for example {-1.0, 0.0}, the threshold falls back to 0.1.
            threshold = 0.1f;
        }
    }

    public Range getRange() {
        return range;
    }

    public float getThreshold() {
        return threshold;
    }
}
