// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.math;

/**
 * Spearman rank correlation: Pearson correlation of the ranks (ties get their mean rank), over the
 * pairs where neither value is NaN.
 */
public class SpearmanCorrelation implements DistanceMeasure {
    public float calc(float[] x, float[] y) {
        double[][] p = Pairs.valid(x, y);
        return (float) Pairs.pearson(Pairs.ranks(p[0]), Pairs.ranks(p[1]));
    }
}
