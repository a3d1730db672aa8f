// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.math.survival;

/** Gehan (Breslow) generalized Wilcoxon test: each event time is weighted by the number at risk. */
public class WilcoxonTest extends TwoSampleTest {
    double weight(int atRisk) {
        return atRisk;
    }
}
