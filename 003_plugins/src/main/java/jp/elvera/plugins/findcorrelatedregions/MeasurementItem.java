package jp.elvera.plugins.findcorrelatedregions;

import jp.elvera.framework.model.IMeasurement;

/**
 * Measurement Item of Measurement List Combo box
 */
class MeasurementItem {
	/**
	 * Used as a combo box item: the combo shows the label through toString, and the measurement is
	 * read back on selection.
	 */
	private final IMeasurement measurement;
	private final String label;
	final FindCorrelatedRegionsDetailsPanel panel;
	
	/**
	 * Constructor
	 *
	 * @param panel Parent Panel
	 * @param measurement Measurement
	 * @param label Label
	 */
	MeasurementItem(final FindCorrelatedRegionsDetailsPanel panel, final IMeasurement measurement, final String label) {
		this.panel = panel;
		this.measurement = measurement;
		this.label = label;
	}
	
	/**
	 * Get Measurement
	 * 
	 * @return Measurement
	 */
	IMeasurement getMeasurement() {
		return this.measurement;
	}
	
	/**
	 * Get Label 
	 *
	 * @return Label
	 */
	String getLabel() {
		return this.label;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return label;
	}
}
