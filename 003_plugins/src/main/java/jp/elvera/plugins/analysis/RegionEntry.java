/*
 * A region made only of chromosome, start and end, whose identity and display name come from those
 * three values.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.BiologicalEntry;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

class RegionEntry extends BiologicalEntry {

	final RegionEntries owner;

	RegionEntry(RegionEntries owner, String chrom, int start, int end) {
		super(chrom, start, end);
		this.owner = owner;
	}

	/**
	 * Equality and hash use chromosome, start and end only, so the owner is ignored. Objects of
	 * any other class, subclasses included, never compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (obj == null || obj.getClass() != getClass())
			return false;
		RegionEntry item = (RegionEntry) obj;
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.getChrom(), item.getChrom());
		builder.append(this.getStart(), item.getStart());
		builder.append(this.getEnd(), item.getEnd());
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(17, 37); // two prime numbers
		builder.append(this.getChrom());
		builder.append(this.getStart());
		builder.append(this.getEnd());
		return builder.toHashCode();
	}

	/**
	 * The name has the form chrom:start-end, e.g. chr2:100-250.
	 */
	@Override
	public String getName() {
		return String.format("%s:%d-%d", this.getChrom(), this.getStart(), this.getEnd());
	}
}
