// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.ISignal;

/** Processed signals as a matrix [measurement][sample]; other channels are not supported (NaN). */
public class SimpleSignalMap implements ISampleSignalMap {
    private final Map<String, Integer> rows = new HashMap<>();
    private final Map<String, Integer> cols = new HashMap<>();
    private final float[][] values;

    public SimpleSignalMap(List<String> measurementIDs, List<String> sampleIDs, float[][] values) {
        for (int i = 0; i < measurementIDs.size(); i++) rows.put(measurementIDs.get(i), i);
        for (int j = 0; j < sampleIDs.size(); j++) cols.put(sampleIDs.get(j), j);
        this.values = values;
    }

    /** The signal of a measurement in a sample; NaN when either is unknown or the value is missing. */
    public ISignal getSignal(String sampleID, String measurementID) {
        Integer i = rows.get(measurementID);
        Integer j = cols.get(sampleID);
        float v = i == null || j == null ? Float.NaN : values[i][j];
        return new Signal(v);
    }

    public boolean isCh1RawSignalSupported() { return false; }
    public boolean isCh1ReservedSupported() { return false; }
    public boolean isCh2RawSignalSupported() { return false; }
    public boolean isCh2ReservedSupported() { return false; }

    static class Signal implements ISignal {
        private final float processed;

        Signal(float processed) { this.processed = processed; }

        public float getProcessedSignal() { return processed; }
        public float getCh1RawSignal() { return Float.NaN; }
        public float getCh1Reserved() { return Float.NaN; }
        public float getCh2RawSignal() { return Float.NaN; }
        public float getCh2Reserved() { return Float.NaN; }
    }
}
