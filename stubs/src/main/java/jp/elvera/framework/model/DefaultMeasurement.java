// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** A measurement, optionally with values per column (a row of a valued list). Equal by ID. */
public class DefaultMeasurement implements IMeasurement {
    private final String id;
    private final Map<String, ?> values;

    public DefaultMeasurement(String id) { this(id, Collections.emptyMap()); }

    public DefaultMeasurement(String id, Map<String, ?> values) {
        this.id = id;
        this.values = values == null ? Collections.emptyMap() : new LinkedHashMap<>(values);
    }

    public String getID() { return id; }

    /** True when the measurement carries values (DefaultMeasurementList.hasValue reads it). */
    boolean hasValues() { return !values.isEmpty(); }

    @Override
    public boolean equals(Object o) { return o instanceof IMeasurement && Objects.equals(id, ((IMeasurement) o).getID()); }

    @Override
    public int hashCode() { return Objects.hashCode(id); }

    @Override
    public String toString() { return id; }
}
