// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.util.Map;

import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.ISample;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISetupParameter;

/** The sample side of a series: datasets of sample groups, samples with parameter values, parameters. */
public final class SimpleSamples {
    private SimpleSamples() { }

    /** A sample; its values (setup parameter ID to the text from samples.tsv) are strings. */
    public static class Sample implements ISample {
        private final String id;
        private final Map<String, String> values;

        public Sample(String id, Map<String, String> values) {
            this.id = id;
            this.values = values;
        }

        public String getID() { return id; }
        public String getName() { return id; }
        public Object getValue(String parameterID) { return values.get(parameterID); }
        @Override public String toString() { return id; }
    }

    public static class SampleGroup implements ISampleGroup {
        private final String id;
        private final ISample[] samples;

        public SampleGroup(String id, ISample[] samples) {
            this.id = id;
            this.samples = samples;
        }

        public String getID() { return id; }
        public String getName() { return id; }
        public ISample[] getSamples() { return samples.clone(); }
        @Override public String toString() { return id; }
    }

    public static class Dataset implements IDataset {
        private final String id;
        private final ISampleGroup[] groups;
        private ISeries series;

        public Dataset(String id, ISampleGroup[] groups) {
            this.id = id;
            this.groups = groups;
        }

        public String getID() { return id; }
        public String getName() { return id; }
        public ISampleGroup[] getSampleGroups() { return groups.clone(); }
        public ISeries getSeries() { return series; }
        void setSeries(ISeries series) { this.series = series; }
        @Override public String toString() { return id; }
    }

    /** A sample parameter; numerical when every non-empty value parses as a number. */
    public static class SetupParameter implements ISetupParameter {
        private final String id;
        private final boolean numerical;

        public SetupParameter(String id, boolean numerical) {
            this.id = id;
            this.numerical = numerical;
        }

        public String getID() { return id; }
        public String getName() { return id; }
        public boolean isNumerical() { return numerical; }
        @Override public String toString() { return id; }
    }
}
