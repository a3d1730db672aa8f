/*
 * An immutable pair of a measurement and a region entry. Equality and hashing use both fields, so
 * pairs work as set members or map keys. Either field may be null, and two null fields count as
 * equal.
 */
package jp.elvera.plugins.findcorrelatedregions;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IMeasurement;

/**
 * Measurement and Region Entry pair properties.
 */
public class MeasurementRegionEntryPair {
	/** Measurement */
	private IMeasurement measurement;
	
	/** Region Entry */
	private IBiologicalEntry regionEntry;
	
	/**
	 * Constructor
	 *
	 * @param measurement Measurement
	 * @param regionEntry Region Entry
	 */
	public MeasurementRegionEntryPair(final IMeasurement measurement, final IBiologicalEntry regionEntry) {
		super();
		this.measurement = measurement;
		this.regionEntry = regionEntry;
	}
	
	/**
	 * Get Measurement
	 *
	 * @return Measurement
	 */
	public IMeasurement getMeasurement() {
		return this.measurement;
	}

	/**
	 * Get Region Entry
	 *
	 * @return Region Entry
	 */
	public IBiologicalEntry getRegionEntry() {
		return this.regionEntry;
	}

	/* hashCode
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The fields are combined with prime 31. With both fields null the hash is 31*(31*1+0)+0 =
		// 961.
		result = prime * result + ((regionEntry == null) ? 0 : regionEntry.hashCode());
		result = prime * result + ((measurement == null) ? 0 : measurement.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass never equals an instance of this
		// class, even with the same fields.
		if (getClass() != obj.getClass())
			return false;
		MeasurementRegionEntryPair other = (MeasurementRegionEntryPair) obj;
		if (measurement == null) {
			if (other.measurement != null)
				return false;
		} else if (!measurement.equals(other.getMeasurement()))
			return false;
		if (regionEntry == null) {
			if (other.regionEntry != null)
				return false;
		} else if (!regionEntry.equals(other.getRegionEntry()))
			return false;
		return true;
	}

}
