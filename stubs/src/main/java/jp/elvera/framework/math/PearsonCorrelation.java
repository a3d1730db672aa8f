// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.math;

/**
 * Pearson product-moment correlation. Pairs where either value is NaN are dropped; the result is
 * NaN when fewer than two pairs remain or either side has no variance.
 */
public class PearsonCorrelation implements DistanceMeasure {
    public float calc(float[] x, float[] y) {
        double[][] p = Pairs.valid(x, y);
        return (float) Pairs.pearson(p[0], p[1]);
    }
}
