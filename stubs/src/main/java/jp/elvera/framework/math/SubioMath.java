// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.math;

public class SubioMath {
    /** Mean of the values, skipping null and NaN; NaN when no value is left. */
    public static float getMean(Float[] values) {
        double sum = 0;
        int n = 0;
        for (Float v : values) {
            if (v == null || v.isNaN()) continue;
            sum += v;
            n++;
        }
        return n == 0 ? Float.NaN : (float) (sum / n);
    }
}
