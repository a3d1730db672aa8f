// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import org.apache.commons.lang3.Range;

/** Log10 axis; values at or below 0 have no location (NaN). */
public class LogAxisModel extends AxisModel {
    LogAxisModel(Range<Float> range, Range<Float> scope, boolean minUsed, boolean maxUsed, boolean minorTicksEnabled) {
        super(range, scope, minUsed, maxUsed, minorTicksEnabled);
    }

    float toLocation(float value) {
        if (!(value > 0)) return Float.NaN;
        double lo = Math.log10(scopeMin);
        return (float) ((Math.log10(value) - lo) / (Math.log10(scopeMax) - lo));
    }

    /** Powers of ten within the scope. */
    float[] majorTicks() {
        if (!(scopeMin > 0)) return new float[0];
        float[] e = ticks(Math.log10(scopeMin), Math.log10(scopeMax), 1);
        for (int i = 0; i < e.length; i++) e[i] = (float) Math.pow(10, e[i]);
        return e;
    }

    /** 2..9 times each power of ten within the scope. */
    float[] minorTicks() {
        if (!minorTicksEnabled || !(scopeMin > 0)) return new float[0];
        java.util.List<Float> t = new java.util.ArrayList<>();
        for (int p = (int) Math.floor(Math.log10(scopeMin)); p <= Math.ceil(Math.log10(scopeMax)) && t.size() < 1000; p++) {
            for (int k = 2; k <= 9; k++) {
                float v = (float) (k * Math.pow(10, p));
                if (v >= scopeMin && v <= scopeMax) t.add(v);
            }
        }
        float[] a = new float[t.size()];
        for (int i = 0; i < a.length; i++) a[i] = t.get(i);
        return a;
    }

    public static class Builder extends AxisBuilder<Builder, LogAxisModel> {
        public Builder(Range<Float> range) {
            super(range);
        }

        public LogAxisModel build() {
            return new LogAxisModel(range, scope, minUsed, maxUsed, minorTicksEnabled);
        }
    }
}
