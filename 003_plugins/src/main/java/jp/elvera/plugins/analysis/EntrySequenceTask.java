/*
 * Builds one row per entry on one chromosome by cutting out a window of bases around the entry's
 * whole span. collectRows takes the entries, filter kind and column count from the owner's task.
 * It chooses each window by filter kind, strand and gap, clamps it to the chromosome, and stores
 * the forward text and its reverse complement with the entry's offsets. The owner's cancellation
 * flag is checked before each entry, and the partial list is returned.
 */
package jp.elvera.plugins.analysis;

import htsjdk.samtools.reference.ReferenceSequence;
import htsjdk.samtools.util.SequenceUtil;

import java.util.ArrayList;
import java.util.List;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.plugins.analysis.GetSequence.FilterKind;

class EntrySequenceTask implements RowCollector {

	private final String chrom;

	private final ReferenceSequence sequence;

	private final int flank;

	private final int gap;

	final SequenceWorker owner;

	EntrySequenceTask(SequenceWorker owner, String chrom, ReferenceSequence sequence, int flank, int gap) {
		this.owner = owner;
		this.chrom = chrom;
		this.sequence = sequence;
		this.flank = flank;
		this.gap = gap;
	}

	@Override
	public List<Object[]> collectRows() {
		List<Object[]> rows = new ArrayList<Object[]>();
		int maxLength = this.sequence.length();
		// Bases are lowercased once and shared by every row.
		String rawSequence = this.sequence.getBaseString().toLowerCase();
		String sitem;
		// Rows from measurement tables are labelled by ID, others by name.
		boolean isMeasurement = this.owner.task.entries instanceof MeasurementGenomeTable;
		for (IBiologicalEntry entry : this.owner.task.entries.getEntries(this.chrom)) {
			if (this.owner.isCancelled())
				return rows;
			IChrom.Strand strand = entry.getStrand();
			// Entries without a known strand have no upstream or downstream side, so only other
			// kinds keep them.
			if (strand == IChrom.Strand.UNKNOWN) {
				switch (this.owner.task.filterKind) {
				case UPSTREAM:
				case DOWNSTREAM:
					continue;
				default:
					break;
				}
			}
			int s = entry.getStartByStrand();
			int e = entry.getEndByStrand();
			int sf = -1;
			int ef = -1;
			// Example, upstream on minus with e=5000, gap=200 and flank=0: sf=5001 and ef=5200. An
			// unhandled kind leaves -1 in both, so no row.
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
				// Example, downstream on plus with gap=0, flank=20 and e=5000: sf=4981 and
				// ef=5020, straddling the entry's end.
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
			// Coordinates are 1-based and inclusive; s=30 with flank=50 gives sf=-20, which is
			// raised to 1.
			if (sf < 1)
				sf = 1;
			if (ef < 1)
				ef = 1;
			if (sf > maxLength)
				sf = maxLength;
			if (ef > maxLength)
				ef = maxLength;
			if (sf < ef) {
				// The inclusive 1-based window maps to substring(sf - 1, ef).
				sitem = rawSequence.substring(sf - 1, ef);
				Object[] datarow = new Object[EntrySequenceTask.this.owner.task.columns.length];
				rows.add(datarow);
				datarow[0] = isMeasurement ? entry.getID() : entry.getName();
				datarow[1] = this.chrom;
				datarow[2] = Integer.valueOf(sf);
				datarow[3] = Integer.valueOf(ef);
				datarow[4] = strand.toString();
				// Entry offsets in the window: ss is floored at 0 and es held in [-1, len].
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
				// Mirrored offsets: len=50, ss=5 and es=44 give 5 and 44.
				datarow[6] = new SequenceSegment(SequenceUtil.reverseComplement(sitem), (len - es) - 1, (len - ss) - 1);
			}
		}
		return rows;
	}
}
