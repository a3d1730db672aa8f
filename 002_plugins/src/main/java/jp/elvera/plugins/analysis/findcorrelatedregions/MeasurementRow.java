/*
 * Pairs a measurement with its display label for one row of the details table; toString returns
 * the label, so components that render rows as text show it.
 */
package jp.elvera.plugins.analysis.findcorrelatedregions;

import java.util.Objects;

import jp.elvera.framework.model.IMeasurement;

class MeasurementRow {
    private final IMeasurement measurement;

    private final String label;

    MeasurementRow(FindCorrelatedRegionsDetailsPanel panel, IMeasurement measurement, String label) {
        // The panel is only null-checked and not stored; the measurement and label may be null.
        Objects.requireNonNull(panel);
        this.measurement = measurement;
        this.label = label;
    }

    IMeasurement getMeasurement() {
        return measurement;
    }

    String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
