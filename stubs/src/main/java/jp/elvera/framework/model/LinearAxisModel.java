// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import org.apache.commons.lang3.Range;

/** Linear axis. */
public class LinearAxisModel extends AxisModel {
    LinearAxisModel(Range<Float> range, Range<Float> scope, boolean minUsed, boolean maxUsed, boolean minorTicksEnabled) {
        super(range, scope, minUsed, maxUsed, minorTicksEnabled);
    }

    float toLocation(float value) {
        return (value - scopeMin) / (scopeMax - scopeMin);
    }

    float[] majorTicks() {
        return ticks(scopeMin, scopeMax, niceStep(scopeMax - scopeMin));
    }

    float[] minorTicks() {
        return minorTicksEnabled ? ticks(scopeMin, scopeMax, niceStep(scopeMax - scopeMin) / 5) : new float[0];
    }

    public static class Builder extends AxisBuilder<Builder, LinearAxisModel> {
        public Builder(Range<Float> range) {
            super(range);
        }

        public LinearAxisModel build() {
            return new LinearAxisModel(range, scope, minUsed, maxUsed, minorTicksEnabled);
        }
    }
}
