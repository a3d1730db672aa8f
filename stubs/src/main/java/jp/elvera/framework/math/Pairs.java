// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.math;

import java.util.Arrays;

/** Helpers shared by the correlation measures. */
final class Pairs {
    private Pairs() {
    }

    /** The pairs of x and y where neither value is NaN, as two arrays of equal length. */
    static double[][] valid(float[] x, float[] y) {
        int n = Math.min(x.length, y.length);
        double[] a = new double[n];
        double[] b = new double[n];
        int k = 0;
        for (int i = 0; i < n; i++) {
            if (Float.isNaN(x[i]) || Float.isNaN(y[i])) continue;
            a[k] = x[i];
            b[k++] = y[i];
        }
        return new double[][] { Arrays.copyOf(a, k), Arrays.copyOf(b, k) };
    }

    static double pearson(double[] x, double[] y) {
        int n = x.length;
        if (n < 2) return Double.NaN;
        double mx = 0, my = 0;
        for (int i = 0; i < n; i++) {
            mx += x[i];
            my += y[i];
        }
        mx /= n;
        my /= n;
        double sxy = 0, sxx = 0, syy = 0;
        for (int i = 0; i < n; i++) {
            sxy += (x[i] - mx) * (y[i] - my);
            sxx += (x[i] - mx) * (x[i] - mx);
            syy += (y[i] - my) * (y[i] - my);
        }
        return sxy / Math.sqrt(sxx * syy);
    }

    /** Ranks from 1; tied values get the mean of their ranks. */
    static double[] ranks(double[] v) {
        Integer[] order = new Integer[v.length];
        for (int i = 0; i < v.length; i++) order[i] = i;
        Arrays.sort(order, (i, j) -> Double.compare(v[i], v[j]));
        double[] r = new double[v.length];
        for (int i = 0; i < v.length;) {
            int j = i;
            while (j + 1 < v.length && v[order[j + 1]] == v[order[i]]) j++;
            double rank = (i + j) / 2.0 + 1;
            for (int k = i; k <= j; k++) r[order[k]] = rank;
            i = j + 1;
        }
        return r;
    }
}
