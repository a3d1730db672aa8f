// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.math;

/**
 * Uncentered correlation (cosine of the two vectors) over the pairs where neither value is NaN.
 */
public class StandardCorrelation implements DistanceMeasure {
    public float calc(float[] x, float[] y) {
        double[][] p = Pairs.valid(x, y);
        if (p[0].length < 2) return Float.NaN;
        double sxy = 0, sxx = 0, syy = 0;
        for (int i = 0; i < p[0].length; i++) {
            sxy += p[0][i] * p[1][i];
            sxx += p[0][i] * p[0][i];
            syy += p[1][i] * p[1][i];
        }
        return (float) (sxy / Math.sqrt(sxx * syy));
    }
}
