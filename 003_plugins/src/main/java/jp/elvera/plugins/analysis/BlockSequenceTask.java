/*
 * Builds one row per block of each entry on one chromosome by cutting a window of bases around
 * that block. collectRows reads the entries, filter kind and column count from the owner's task.
 * It picks each window by filter kind, strand and gap, clamps it to the sequence, and stores the
 * text and its reverse complement with the block's offsets inside the window. Cancellation is
 * checked before every block, and the rows built so far are returned.
 */
package jp.elvera.plugins.analysis;

import htsjdk.samtools.reference.ReferenceSequence;
import htsjdk.samtools.util.SequenceUtil;

import java.util.ArrayList;
import java.util.List;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.plugins.analysis.GetSequence.FilterKind;

import org.apache.commons.lang3.ArrayUtils;

class BlockSequenceTask implements RowCollector {

	private final String chrom;

	private final ReferenceSequence sequence;

	private final int flank;

	/**
	 * A positive gap opens a window of that many bases beside the block. Zero or a negative gap
	 * keeps the window at the block edge and pushes its inner end that many bases into the block.
	 */
	private final int gap;

	final SequenceWorker owner;

	BlockSequenceTask(SequenceWorker owner, String chrom, ReferenceSequence sequence, int flank, int gap) {
		this.owner = owner;
		this.chrom = chrom;
		this.sequence = sequence;
		this.flank = flank;
		this.gap = gap;
	}

	@Override
	public List<Object[]> collectRows() {
		int maxLength = this.sequence.length();
		String rawSequence = this.sequence.getBaseString().toLowerCase();
		List<Object[]> rows = new ArrayList<Object[]>();
		boolean isMeasurement = this.owner.task.entries instanceof MeasurementGenomeTable;
		for (IBiologicalEntry entry : this.owner.task.entries.getEntries(this.chrom)) {
			IChrom.Strand strand = entry.getStrand();
			// Upstream and downstream need a direction, so unknown-strand entries are skipped for
			// them but kept for other kinds.
			if (strand == IChrom.Strand.UNKNOWN) {
				switch (this.owner.task.filterKind) {
				case UPSTREAM:
				case DOWNSTREAM:
					continue;
				default:
					break;
				}
			}
			IBlock[] blocks = entry.getBlocks();
			if (ArrayUtils.isEmpty(blocks))
				continue;
			// Block start and end are offsets added to the entry's getStartByStrand value.
			int ep = entry.getStartByStrand();
			for (IBlock block : blocks) {
				if (this.owner.isCancelled())
					return rows;
				int s = ep + block.getStart();
				int e = ep + block.getEnd();
				int sf = -1;
				int ef = -1;
				// Example, upstream on plus with s=1000, gap=100 and flank=10: sf=890 and ef=1009,
				// the 100 bases before the block plus 10 on each side. Any other kind leaves both
				// at -1, which clamps to 1 and gives no row.
				if (0 < this.gap) {
					if (this.owner.task.filterKind == FilterKind.UPSTREAM && strand == IChrom.Strand.PLUS
							|| this.owner.task.filterKind == FilterKind.DOWNSTREAM && strand == IChrom.Strand.MINUS) {
						sf = s - this.gap - this.flank;
						ef = s - 1 + this.flank;
					} else if (this.owner.task.filterKind == FilterKind.UPSTREAM && strand == IChrom.Strand.MINUS
							|| this.owner.task.filterKind == FilterKind.DOWNSTREAM && strand == IChrom.Strand.PLUS) {
						sf = e + 1 - this.flank;
						ef = e + this.gap + this.flank;
					} else if (this.owner.task.filterKind == FilterKind.OVERLAPPING) {
						sf = s - this.flank;
						ef = e + this.flank;
					}
				} else {
					// Example, upstream on plus with gap=-5, flank=10 and s=1000: sf=990 and
					// ef=1014, reaching 5 bases into the block.
					if (this.owner.task.filterKind == FilterKind.UPSTREAM && strand == IChrom.Strand.PLUS
							|| this.owner.task.filterKind == FilterKind.DOWNSTREAM && strand == IChrom.Strand.MINUS) {
						sf = s - this.flank;
						ef = s - 1 - this.gap + this.flank;
					} else if (this.owner.task.filterKind == FilterKind.UPSTREAM && strand == IChrom.Strand.MINUS
							|| this.owner.task.filterKind == FilterKind.DOWNSTREAM && strand == IChrom.Strand.PLUS) {
						sf = e + 1 + this.gap - this.flank;
						ef = e + this.flank;
					} else if (this.owner.task.filterKind == FilterKind.OVERLAPPING) {
						sf = s - this.flank;
						ef = e + this.flank;
					}
				}
				// Positions are 1-based and inclusive. They are clamped to [1, length], and a
				// window with sf not below ef gives no row.
				if (sf < 1)
					sf = 1;
				if (ef < 1)
					ef = 1;
				if (sf > maxLength)
					sf = maxLength;
				if (ef > maxLength)
					ef = maxLength;
				if (sf < ef) {
					// The columns must number at least seven, since indices 0 to 6 are filled.
					Object[] datarow = new Object[this.owner.task.columns.length];
					rows.add(datarow);
					datarow[0] = isMeasurement ? entry.getID() : entry.getName();
					datarow[1] = this.chrom;
					datarow[2] = Integer.valueOf(sf);
					datarow[3] = Integer.valueOf(ef);
					datarow[4] = strand.toString();
					String sitem = rawSequence.substring(sf - 1, ef);
					// Block offsets in the window are kept within bounds. E.g. sf=890, s=1000,
					// e=1200 and len=120 give ss=110, and es is capped from 310 to 120.
					int ss = s - sf;
					int es = e - sf;
					if (ss < 0)
						ss = 0;
					int len = sitem.length();
					if (es < -1) {
						es = -1;
					} else if (es > len) {
						es = len;
					}
					datarow[5] = new SequenceSegment(sitem, ss, es);
					// The offsets are mirrored for the reverse complement: len=120, ss=10 and
					// es=19 give 100 and 109.
					datarow[6] = new SequenceSegment(SequenceUtil.reverseComplement(sitem), (len - es) - 1,
							(len - ss) - 1);
				}
			}
		}
		return rows;
	}
}
