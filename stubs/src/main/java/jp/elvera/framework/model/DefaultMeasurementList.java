// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.Collection;

/** A named list of measurements in a series, each held once. It has values when any member carries values. */
public class DefaultMeasurementList extends ArrayList<IMeasurement> implements IMeasurementList {
    private String id;
    private String name;
    private ISeries series;

    public DefaultMeasurementList() { }

    public DefaultMeasurementList(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getID() { return id; }
    /** Set by the series when the list is added without an ID. */
    public void setID(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ISeries getSeries() { return series; }
    public void setSeries(ISeries series) { this.series = series; }

    /** A measurement already in the list is not added again. */
    @Override
    public boolean add(IMeasurement measurement) { return !contains(measurement) && super.add(measurement); }

    @Override
    public boolean addAll(Collection<? extends IMeasurement> measurements) {
        boolean changed = false;
        for (IMeasurement measurement : measurements) changed |= add(measurement);
        return changed;
    }

    public boolean hasValue() {
        return stream().anyMatch(m -> m instanceof DefaultMeasurement && ((DefaultMeasurement) m).hasValues());
    }

    @Override
    public boolean equals(Object o) { return this == o; }

    @Override
    public int hashCode() { return System.identityHashCode(this); }

    @Override
    public String toString() { return name; }
}
