/*
 * Pairs a measurement with a biological region entry, both set only in the constructor.
 * Value-based equals and hashCode let pairs serve as map keys or set members. Either field may be
 * null, and a null field matches only null.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IMeasurement;

/**
 * Pairs region and corresponding measurement.
 */
public class MeasurementRegionEntryPair {
	/**
	 * Measurement.
	 */
	private IMeasurement measurement;

	/**
	 * Corresponding biological entry.
	 */
	private IBiologicalEntry regionEntry;

	/**
	 * Constructor.
	 *
	 * @param measurement Measurement.
	 * @param regionEntry Corresponding biological entry.
	 */
	public MeasurementRegionEntryPair(final IMeasurement measurement,
			final IBiologicalEntry regionEntry) {
		this.measurement = measurement;
		this.regionEntry = regionEntry;
	}

	/**
	 * Gets measurement.
	 *
	 * @return Measurement.
	 */
	public IMeasurement getMeasurement() {
		return this.measurement;
	}

	/**
	 * Gets corresponding biological entry.
	 *
	 * @return Corresponding biological entry.
	 */
	public IBiologicalEntry getRegionEntry() {
		return this.regionEntry;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines both hashes with the factor 31; with both fields null, the result is 31 * (31 *
		// 1 + 0) + 0 = 961.
		result = prime * result + ((regionEntry == null) ? 0 : regionEntry.hashCode());
		result = prime * result + ((measurement == null) ? 0 : measurement.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final MeasurementRegionEntryPair other = (MeasurementRegionEntryPair) obj;
		if (measurement == null) {
			if (other.measurement != null) {
				return false;
			}
		} else if (!measurement.equals(other.getMeasurement())) {
			return false;
		}
		if (regionEntry == null) {
			if (other.regionEntry != null) {
				return false;
			}
		} else if (!regionEntry.equals(other.getRegionEntry())) {
			return false;
		}
		return true;
	}
}
