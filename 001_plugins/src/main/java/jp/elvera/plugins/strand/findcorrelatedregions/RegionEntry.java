/*
 * A region entry whose name is its coordinates: "chrom:start-end", followed by the strand in
 * parentheses unless the strand is null or UNKNOWN. Equality and hashing both use the chromosome,
 * start, end, name, strand and blocks, so equal entries hash alike when used in sets or as map
 * keys.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.util.Objects;

import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Region Entry
 * 
 */
class RegionEntry extends BiologicalEntry {
	
	/**
	 * Constructor
	 *
	 * @param id ID
	 * @param name Name
	 * @param start Start
	 * @param end End
	 * @param chrom Chromosome
	 * @param score Score
	 * @param strand Strand
	 * @param blocks Blocks
	 */
	RegionEntry(String id, String name, int start, int end, String chrom, float score, IChrom.Strand strand,
			IBlock[] blocks) {
		super(id, name, start, end, chrom, score, strand, blocks);
	}
	
	@Override
	public String getName() {
		// The name is derived from the coordinates, so any two entries with the same chromosome,
		// start, end and strand have the same name.
		return toString();
	}
	
	@Override
	public String toString() {
		IChrom.Strand strand = this.getStrand();
		String ret = null;
		if((strand != null) && (strand != IChrom.Strand.UNKNOWN)) {
			ret = String.format("%s:%d-%d(%s)", this.getChrom(), this.getStart(), this.getEnd(), this.getStrand());
		} else {
			ret = String.format("%s:%d-%d", this.getChrom(), this.getStart(), this.getEnd());
		}
		return ret;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RegionEntry)) {
			return false;
		}
		RegionEntry other = (RegionEntry) o;
		return getChrom().equals(other.getChrom()) && getStart() == other.getStart() && getEnd() == other.getEnd()
				&& Objects.equals(getName(), other.getName()) && getStrand() == other.getStrand()
				&& Objects.deepEquals(getBlocks(), other.getBlocks());
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder hashes the blocks array element by element, which matches the deepEquals
		// comparison in equals.
		return new HashCodeBuilder(17, 37).append(getChrom()).append(getStart())
				.append(getEnd()).append(getName()).append(getStrand()).append(getBlocks()).toHashCode();
	}
}
