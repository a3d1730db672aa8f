// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.math;

/** A similarity of two value vectors; missing values are passed as NaN. */
public interface DistanceMeasure {
    float calc(float[] x, float[] y);
}
