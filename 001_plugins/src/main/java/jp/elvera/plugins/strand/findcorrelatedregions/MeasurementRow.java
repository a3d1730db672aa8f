package jp.elvera.plugins.strand.findcorrelatedregions;

import jp.elvera.framework.model.IMeasurement;

/**
 * Measurement row.
 *
 */
class MeasurementRow {
    /**
     * Each row pairs a measurement with its label, and the label is what the cell renders through
     * toString.
     */
    private final IMeasurement measurement;
    private final String label;

    /**
     * Constructor.
     *
     * @param panel Details panel.
     * @param measurement Measurement.
     * @param label Row label.
     */
    MeasurementRow(FindCorrelatedRegionsDetailsPanel panel,
            final IMeasurement measurement,
            final String label) {
        super();
        this.measurement = measurement;
        this.label = label;
    }

    /**
     * Gets measurement.
     *
     * @return Measurement.
     */
    IMeasurement getMeasurement() {
        return this.measurement;
    }

    /**
     * Gets the row label.
     *
     * @return Row label.
     */
    String getLabel() {
        return this.label;
    }

    /**
     * Returns row label.
     *
     * @return Row label.
     */
    @Override
    public String toString() {
        return this.label;
    }

}
