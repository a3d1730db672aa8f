// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.math.survival;

import java.util.List;
import java.util.TreeSet;

import org.apache.commons.math3.distribution.ChiSquaredDistribution;
import org.biojava.nbio.survival.kaplanmeier.figure.CensorStatus;

/**
 * Weighted two-sample test of survival curves: at each distinct event time t, with n1, n2 at risk
 * (time >= t) and d1, d2 events, it sums w * (d1 - n1 * d / n) and the hypergeometric variance
 * w^2 * n1 * n2 * d * (n - d) / (n^2 * (n - 1)); the statistic U^2 / V is chi-square with 1 df.
 * Input lists may be in any order.
 */
abstract class TwoSampleTest {
    /** Weight of the event time with n subjects at risk. */
    abstract double weight(int atRisk);

    public double pValue(List<CensorStatus> group1, List<CensorStatus> group2) {
        TreeSet<Double> eventTimes = new TreeSet<>();
        for (List<CensorStatus> g : List.of(group1, group2)) {
            for (CensorStatus cs : g) {
                if (!CensorType.isCensored(cs)) eventTimes.add(cs.time);
            }
        }
        double u = 0;
        double v = 0;
        for (double t : eventTimes) {
            int n1 = atRisk(group1, t);
            int n2 = atRisk(group2, t);
            int d1 = events(group1, t);
            int d = d1 + events(group2, t);
            int n = n1 + n2;
            double w = weight(n);
            u += w * (d1 - (double) n1 * d / n);
            if (n > 1) {
                v += w * w * n1 * n2 * d * (double) (n - d) / ((double) n * n * (n - 1));
            }
        }
        if (v <= 0) return Double.NaN;
        return 1.0 - new ChiSquaredDistribution(1).cumulativeProbability(u * u / v);
    }

    private static int atRisk(List<CensorStatus> group, double t) {
        return (int) group.stream().filter(cs -> cs.time >= t).count();
    }

    private static int events(List<CensorStatus> group, double t) {
        return (int) group.stream().filter(cs -> cs.time == t && !CensorType.isCensored(cs)).count();
    }
}
