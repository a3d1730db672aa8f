/*
 * Pairs entries of one region with entries of a second region when a search window around each
 * first-region entry overlaps them, on the same chromosome, and stores each pair as a
 * ScatterPlotOfRegionsPoint. calcPoints groups both regions' entries by strand, sorts them, then
 * builds a window per entry, or per block of an entry, with the collect methods. collectOverlaps
 * scans the start-sorted second list from the shared startIndex, which the callers reset to 0.
 * getPointList hands out the same list each time, and the next calcPoints clears and refills it.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import jp.elvera.framework.model.EntryEndComparator;
import jp.elvera.framework.model.EntryStartComparator;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.IRegion;
import jp.elvera.plugins.analysis.StrandTreat;
import jp.elvera.plugins.common.SearchModeKind;

import org.apache.commons.lang3.ArrayUtils;

/**
 * モデルクラスです。
 *
 */
public class ScatterPlotOfRegionsModel {

	private static final Logger logger = Logger.getLogger(ScatterPlotOfRegionsModel.class.getName()); // NON-NLS

	/**
	 * Cleared at the start of every calcPoints; getPointList returns this list itself.
	 */
	private final List points = new ArrayList();

	/**
	 * Scan position in the current second-region list, shared by calcPoints, collectBlockOverlaps
	 * and collectOverlaps; it moves to the first match of the latest window.
	 */
	private int startIndex;

	/**
	 * Calculates the points for the given parameters.
	 *
	 * @param parameter
	 *            calculation parameters
	 */
	public void calcPoints(ScatterPlotOfRegionsParameter parameter) {
		this.points.clear();

		int distance = parameter.getDistance();
		int fringe = parameter.getFringe();
		IRegion geneRegion = parameter.getRegion1();
		IRegion regionRegion = parameter.getRegion2();

		RelativePosition relPosition = parameter.getRelativePosition();

		// Overlap searches use every strand, but upstream and downstream searches skip genes of
		// unknown strand.
		IChrom.Strand[] geneStrands = relPosition == RelativePosition.OVERLAPPING ? IChrom.Strand.values()
				: new IChrom.Strand[] { IChrom.Strand.PLUS, IChrom.Strand.MINUS };

		for (String chrom : geneRegion.getChroms()) {
			final Map<IChrom.Strand, IBiologicalEntry[]> genes = groupByStrand(geneRegion.getEntries(chrom));
			final Map<IChrom.Strand, IBiologicalEntry[]> regions = groupForTreat(regionRegion,
					parameter.getStrandTreat(),
					chrom);

			for (IChrom.Strand geneStrand : geneStrands) {
				final IBiologicalEntry[] list1 = genes.get(geneStrand);
				// list1 is sorted by the edge that the search window is anchored to and list2 by
				// start, which lets collectOverlaps advance startIndex.
				final Comparator c = comparatorFor(relPosition, geneStrand);
				Arrays.sort(list1, c);

				for (Map.Entry<IChrom.Strand, IBiologicalEntry[]> e : regions.entrySet()) {
					final IChrom.Strand s2 = e.getKey();
					// Under CONSIDER, a gene is only paired with second-region entries on its own
					// strand. Under IGNORE, all of them sit under UNKNOWN, so they pair with genes
					// of every strand.
					if ((parameter.getStrandTreat() == StrandTreat.CONSIDER) && !geneStrand.equals(s2)) {
						continue;
					}

					final IBiologicalEntry[] list2 = e.getValue();
					if (ArrayUtils.isEmpty(list2)) {
						continue;
					}

					Arrays.sort(list2, new EntryStartComparator());
					// The scan start is reset for each pair of lists, and for each gene's blocks.
					// Later genes resume from the first match of the previous gene.
					startIndex = 0;

					for (IBiologicalEntry entry : list1) {
						int start = entry.getStart();
						// Genes with a start of -1 get no window and no points.
						if (start == -1) {
							continue;
						}

						if (parameter.getSearchMode() == SearchModeKind.BLOCKS) {
							collectBlockOverlaps(entry, relPosition, geneStrand, distance, fringe, list2);
						} else {
							collectEntryOverlaps(entry, relPosition, geneStrand, distance, fringe, list2);
						}
					}
				}
			}
		}
	}

	/**
	 * The window is anchored at the gene start for overlapping, plus-strand upstream and
	 * minus-strand downstream searches, so those genes are sorted by start. All other cases are
	 * sorted by end.
	 */
	private Comparator comparatorFor(RelativePosition relPosition, IChrom.Strand geneStrand) {
		if (relPosition == RelativePosition.OVERLAPPING) {
			return new EntryStartComparator();

		} else if ((relPosition == RelativePosition.UPSTREAM) && (geneStrand == IChrom.Strand.PLUS)) {
			return new EntryStartComparator();

		} else if ((relPosition == RelativePosition.DOWNSTREAM) && (geneStrand == IChrom.Strand.MINUS)) {
			return new EntryStartComparator();
		}

		return new EntryEndComparator();
	}

	/**
	 * Block coordinates are offsets from the entry start, so each block gets its own window. If
	 * one second-region entry overlaps two blocks of a gene, two points are added for that pair.
	 */
	private void collectBlockOverlaps(IBiologicalEntry entry, RelativePosition relPosition, IChrom.Strand entryStrand,
			int distance, int fringe, IBiologicalEntry[] entries) {
		int start;
		int end;
		int threeShift;
		int fiveShift;

		startIndex = 0;
		IBiologicalEntry.IBlock[] blocks = entry.getBlocks();
		int entryStart = entry.getStart();
		for (IBiologicalEntry.IBlock block : blocks) {
			if (relPosition == RelativePosition.OVERLAPPING) {
				start = entryStart + block.getStart() - fringe;
				end = entryStart + block.getEnd() + fringe;

			} else if (((relPosition == RelativePosition.UPSTREAM) && (entryStrand == IChrom.Strand.PLUS))
					|| ((relPosition == RelativePosition.DOWNSTREAM) && (entryStrand == IChrom.Strand.MINUS))) {

				// A positive distance extends the window before the anchor, a negative one after
				// it. For entryStart 5000, block start 0, distance 1000 and fringe 0, the window
				// is 4000..4999; with distance -1000 it is 5000..5999.
				if (distance >= 0) {
					threeShift = -distance;
					fiveShift = 0;
				} else {
					threeShift = 0;
					fiveShift = -distance;
				}

				start = entryStart + block.getStart() + threeShift - fringe;
				end = entryStart + block.getStart() + fiveShift + fringe - 1;

			} else {

				// Here the window starts just past the block end. For block end 8000, distance
				// 1000 and fringe 0, it is 8001..9000; with distance -1000 it is 7001..8000.
				if (distance >= 0) {
					threeShift = distance;
					fiveShift = 0;
				} else {
					threeShift = 0;
					fiveShift = distance;
				}

				start = entryStart + block.getEnd() + fiveShift - fringe + 1;
				end = entryStart + block.getEnd() + threeShift + fringe;
			}

			collectOverlaps(entry, entries, start, end);
		}
	}

	private void collectEntryOverlaps(IBiologicalEntry entry, RelativePosition relPosition, IChrom.Strand entryStrand,
			int distance, int fringe, IBiologicalEntry[] entries) {
		int start;
		int end;
		int threeShift;
		int fiveShift;

		// Same windows as the block version but on the whole entry. Overlapping gives start -
		// fringe .. end + fringe; for 100..200 with fringe 10 that is 90..210.
		if (relPosition == RelativePosition.OVERLAPPING) {
			start = entry.getStart() - fringe;
			end = entry.getEnd() + fringe;

		} else if (((relPosition == RelativePosition.UPSTREAM) && (entryStrand == IChrom.Strand.PLUS))
				|| ((relPosition == RelativePosition.DOWNSTREAM) && (entryStrand == IChrom.Strand.MINUS))) {

			if (distance >= 0) {
				threeShift = -distance;
				fiveShift = 0;
			} else {
				threeShift = 0;
				fiveShift = -distance;
			}

			start = entry.getStart() + threeShift - fringe;
			end = entry.getStart() + fiveShift + fringe - 1;

		} else {

			if (distance >= 0) {
				threeShift = distance;
				fiveShift = 0;
			} else {
				threeShift = 0;
				fiveShift = distance;
			}

			start = entry.getEnd() + fiveShift - fringe + 1;
			end = entry.getEnd() + threeShift + fringe;
		}

		collectOverlaps(entry, entries, start, end);
	}

	/**
	 * The map always holds PLUS, MINUS and UNKNOWN, possibly as empty arrays, so callers can look
	 * any of them up; any strand other than PLUS or MINUS goes to UNKNOWN.
	 */
	private Map<IChrom.Strand, IBiologicalEntry[]> groupByStrand(IBiologicalEntry[] entries) {

		final Map<IChrom.Strand, IBiologicalEntry[]> groupStrand = new HashMap<>();

		List<IBiologicalEntry> plus = new ArrayList<>();
		List<IBiologicalEntry> minus = new ArrayList<>();
		List<IBiologicalEntry> unknown = new ArrayList<>();

		for (IBiologicalEntry entry : entries) {

			switch (entry.getStrand()) {
				case PLUS:
					plus.add(entry);
					break;

				case MINUS:
					minus.add(entry);
					break;

				default:
					unknown.add(entry);
					break;
			}
		}

		groupStrand.put(IChrom.Strand.PLUS, plus.toArray(new IBiologicalEntry[0]));
		groupStrand.put(IChrom.Strand.MINUS, minus.toArray(new IBiologicalEntry[0]));
		groupStrand.put(IChrom.Strand.UNKNOWN, unknown.toArray(new IBiologicalEntry[0]));

		return groupStrand;
	}

	private Map<IChrom.Strand, IBiologicalEntry[]> groupForTreat(IRegion region, StrandTreat treat, String chrom) {

		final Map<IChrom.Strand, IBiologicalEntry[]> result;
		// IGNORE skips the strand split and files every entry under UNKNOWN.
		if (treat == StrandTreat.IGNORE) {
			result = new HashMap<>();
			result.put(IChrom.Strand.UNKNOWN, region.getEntries(chrom));

		} else {
			result = groupByStrand(region.getEntries(chrom));
		}

		return result;
	}

	/**
	 * 重複実体を収集します。
	 *
	 * @param entryA
	 *            entry the search window belongs to
	 * @param entries
	 *            sorted entries to search
	 * @param gStart
	 *            start of the search window
	 * @param gEnd
	 *            end of the search window
	 */
	private void collectOverlaps(IBiologicalEntry entryA, IBiologicalEntry[] entries, int gStart, int gEnd) {
		// Both bounds are inclusive. For window 4000..4999, an entry at 4990..5100 matches, while
		// one starting at 5000 stops the scan, because the list is sorted by start.
		boolean continuously = false;

		int l = entries.length;
		for (int i = this.startIndex; i < l; i++) {
			IBiologicalEntry entryB = entries[i];
			if ((entryB.getStart() == -1) || (entryB.getEnd() == -1)) {
				continue;
			}

			if ((entryB.getStart() <= gEnd) && (gStart <= entryB.getEnd())) {
				points.add(new ScatterPlotOfRegionsPoint(entryA, entryB));

				// Only the first match moves startIndex, so the next window rescans from there;
				// entries before it are never checked again until a caller resets startIndex.
				if (!continuously) {
					startIndex = i;
					continuously = true;
				}

			} else if (entryB.getStart() > gEnd) {
				break;
			}
		}
	}

	/**
	 * @return points
	 */
	public List getPointList() {
		// The next calcPoints clears and refills this same list.
		return points;
	}

}
