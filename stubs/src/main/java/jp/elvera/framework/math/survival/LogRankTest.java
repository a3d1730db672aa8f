// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.math.survival;

/** Two-sample log-rank (Mantel-Cox) test: every event time has weight 1. */
public class LogRankTest extends TwoSampleTest {
    double weight(int atRisk) {
        return 1;
    }
}
