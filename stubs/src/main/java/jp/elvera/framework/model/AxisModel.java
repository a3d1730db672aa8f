// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import org.apache.commons.lang3.Range;

/**
 * One axis: the data range (min, max) and the shown scope. While min (max) is "used", the scope's
 * lower (upper) end follows the data range. Locations run 0..1 along the scope.
 */
public abstract class AxisModel {
    float min;
    float max;
    float scopeMin;
    float scopeMax;
    boolean minUsed = true;
    boolean maxUsed = true;
    boolean minorTicksEnabled;

    AxisModel(Range<Float> range, Range<Float> scope, boolean minUsed, boolean maxUsed, boolean minorTicksEnabled) {
        this.minUsed = minUsed;
        this.maxUsed = maxUsed;
        this.minorTicksEnabled = minorTicksEnabled;
        Range<Float> s = scope == null ? range : scope;
        this.scopeMin = s.getMinimum();
        this.scopeMax = s.getMaximum();
        setMinMax(range);
    }

    /** Position of a value along the scope (0 at scopeMin, 1 at scopeMax). */
    abstract float toLocation(float value);

    /** Values of the major ticks inside the scope. */
    abstract float[] majorTicks();

    /** Values of the minor ticks inside the scope. */
    abstract float[] minorTicks();

    void setMinMax(Range<Float> range) {
        this.min = range.getMinimum();
        this.max = range.getMaximum();
        if (minUsed) scopeMin = min;
        if (maxUsed) scopeMax = max;
    }

    void setMinUsed(boolean minUsed) {
        this.minUsed = minUsed;
        if (minUsed) scopeMin = min;
    }

    void setMaxUsed(boolean maxUsed) {
        this.maxUsed = maxUsed;
        if (maxUsed) scopeMax = max;
    }

    public float getScopeMin() {
        return scopeMin;
    }

    public float getScopeMax() {
        return scopeMax;
    }

    public boolean isMinUsed() {
        return minUsed;
    }

    public boolean isMaxUsed() {
        return maxUsed;
    }

    /** Ticks at multiples of step within [lo, hi]. */
    static float[] ticks(double lo, double hi, double step) {
        if (!(step > 0) || !(hi >= lo)) return new float[0];
        long first = (long) Math.ceil(lo / step - 1e-9);
        long last = (long) Math.floor(hi / step + 1e-9);
        if (last - first > 1000) return new float[0];
        float[] t = new float[(int) Math.max(0, last - first + 1)];
        for (int i = 0; i < t.length; i++) t[i] = (float) ((first + i) * step);
        return t;
    }

    /** A 1, 2 or 5 times power of ten step giving about five intervals over the span. */
    static double niceStep(double span) {
        double raw = span / 5;
        double p = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / p;
        return (f < 1.5 ? 1 : f < 3.5 ? 2 : f < 7.5 ? 5 : 10) * p;
    }

    /** Builder shared by the linear and the log model: the data range, then the optional settings. */
    abstract static class AxisBuilder<B extends AxisBuilder<B, M>, M extends AxisModel> {
        final Range<Float> range;
        Range<Float> scope;
        boolean minUsed = true;
        boolean maxUsed = true;
        boolean minorTicksEnabled;

        AxisBuilder(Range<Float> range) {
            this.range = range;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B scope(Range<Float> scope) {
            this.scope = scope;
            return self();
        }

        public B minUsed(boolean minUsed) {
            this.minUsed = minUsed;
            return self();
        }

        public B maxUsed(boolean maxUsed) {
            this.maxUsed = maxUsed;
            return self();
        }

        public B minorTicksEnabled(boolean minorTicksEnabled) {
            this.minorTicksEnabled = minorTicksEnabled;
            return self();
        }

        public abstract M build();
    }
}
