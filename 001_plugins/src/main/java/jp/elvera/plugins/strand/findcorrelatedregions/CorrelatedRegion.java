/*
 * Genomic region entry whose name is its locus text and whose equality ignores score and display
 * name. toString gives chrom:start-end, for example chr1:100-200, and adds the strand in
 * parentheses unless the strand is null or UNKNOWN. equals compares chromosome, start, end, name,
 * strand and blocks by content, and hashCode uses the same fields, so equal regions hash alike.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.util.Objects;

import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom.Strand;

import org.apache.commons.lang3.builder.HashCodeBuilder;

class CorrelatedRegion extends BiologicalEntry
{
	CorrelatedRegion(String chr, String name, int start, int end, String displayName, float score, Strand strand, IBlock[] blocks)
	{
		super(chr, name, start, end, displayName, score, strand, blocks);
	}

	@Override
	public String getName()
	{
		// The name is derived instead of stored, so it follows the coordinates and strand.
		return toString();
	}

	@Override
	public String toString()
	{
		Strand strand = getStrand();

		if (strand == null || strand == Strand.UNKNOWN)
		{
			return String.format("%s:%d-%d", getChrom(), getStart(), getEnd());
		}
		else
		{
			return String.format("%s:%d-%d(%s)", getChrom(), getStart(), getEnd(), getStrand());
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof CorrelatedRegion))
		{
			return false;
		}

		CorrelatedRegion bedEntry = (CorrelatedRegion)obj;

		return getChrom().equals(bedEntry.getChrom())
				&& getStart() == bedEntry.getStart()
				&& getEnd() == bedEntry.getEnd()
				&& Objects.equals(getName(), bedEntry.getName())
				&& getStrand() == bedEntry.getStrand()
				&& Objects.deepEquals(getBlocks(), bedEntry.getBlocks());
	}

	@Override
	public int hashCode()
	{
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);

		return hashCodeBuilder.append(getChrom())
				.append(getStart())
				.append(getEnd())
				.append(getName())
				.append(getStrand())
				.append(getBlocks())
				.toHashCode();
	}
}
