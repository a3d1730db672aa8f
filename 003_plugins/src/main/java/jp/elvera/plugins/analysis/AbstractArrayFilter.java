/*
 * Marks each query-table entry whose strand-dependent window, built around its own position,
 * contains or overlaps some reference-table entry on the same chromosome, then splits the query
 * entries into an extracted set and a filtered remainder. execute reads margin and distance from
 * the filter's text fields and runs either the whole-entry scan or the per-block scan, depending
 * on the selected search mode. Both scans handle chromosomes in parallel and add hits to the
 * shared concurrent extracted set. Subclasses decide through matchEntry or matchBlock whether the
 * start-anchored or end-anchored window applies. The four window helpers at the end do the
 * coordinate tests.
 */
package jp.elvera.plugins.analysis;

import java.util.Arrays;

import jp.elvera.framework.model.EntryStartComparator;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom.Strand;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.plugins.common.SearchModeKind;

import org.apache.commons.lang3.ArrayUtils;

abstract class AbstractArrayFilter extends AbstractFilter {

  /**
   * Source of the settings read on each run: the margin and distance text fields, the search mode
   * and the coverage kind.
   */
  final GenomicLocationFilter filter;

  AbstractArrayFilter(GenomicLocationFilter _filter, IGenomeTable _reference, IGenomeTable _query, FilterKind _kind) {
    super(_reference, _query, _kind);
    this.filter = _filter;
  }

  @Override
  public void execute() {
    // Both result sets are emptied first, so a repeated run does not carry over hits from an
    // earlier one.
    this.extracted.clear();
    this.filtered.clear();

    // Integer.parseInt throws NumberFormatException on non-numeric text, which ends the run after
    // the sets were cleared and before any search.
    this.margin = Integer.parseInt(this.filter.marginField.getText());
    this.distance = Integer.parseInt(this.filter.distanceField.getText());

    // search
    if (this.filter.selectedSearchModeKind.equals(SearchModeKind.WHOLE)) {
      this.searchWhole();

    } else {
      this.searchBlocks();
    }

    GenomicLocationFilter.LOGGER.finer("out"); //$NON-NLS-1$
  }

  private void searchWhole() {
    GenomicLocationFilter.LOGGER.finer(this.reference.getEntries().length + " vs " + this.query.getEntries().length); //$NON-NLS-1$
    // Chromosomes come from the query table and each is handled in its own parallel task; the only
    // shared writes go to extracted, a concurrent key set.
    Arrays.stream(this.query.getChroms()).parallel().forEach(_queryChrom -> {
      IBiologicalEntry[] queryEntryList = this.reference.getEntries(_queryChrom);
      // queryEntryList holds the reference table's entries for this chromosome; ArrayUtils.isEmpty
      // is true for both null and zero length, so a chromosome without them yields no hits.
      if (ArrayUtils.isEmpty(queryEntryList)) {
        return;
      }

      IBiologicalEntry[] referenceEntryList = this.query.getEntries(_queryChrom);
      // sort
      Arrays.sort(queryEntryList, new EntryStartComparator());
      Arrays.sort(referenceEntryList, new EntryStartComparator());

      for (int j = 0, size2 = referenceEntryList.length; j < size2; j++) {
        final IBiologicalEntry queryEntry = referenceEntryList[j];
        // Entries with unknown strand are never extracted; the strand subclasses would also return
        // false for them.
        if (queryEntry.getStrand().equals(Strand.UNKNOWN)) {
          // nop when unknown strand
          continue;
        }

        for (final IBiologicalEntry element : queryEntryList) {
          if (element == null) {
            continue;
          }

          // Stops scanning the remaining elements once the entry at j is already in extracted.
          if (AbstractArrayFilter.this.extracted.contains(queryEntry)) {
            break;
          }

          // The first matching element adds the entry at j and ends the inner loop, so each entry
          // is added at most once here.
          if (this.matchEntry(j, referenceEntryList, element)) {
            AbstractArrayFilter.this.extracted.add(queryEntry);
            break;
          }
        }

      }

    });

    this.filtered.clear();
    // filtered holds every query entry that was not extracted.
    this.filtered.addAll(Arrays.asList(this.query.getEntries()));
    this.filtered.removeAll(this.extracted);

    GenomicLocationFilter.LOGGER.fine("extract=" + this.extracted.size() + " filter=" + this.filtered.size()); //$NON-NLS-1$ //$NON-NLS-2$
  }

  private void searchBlocks() {
    Arrays.stream(this.query.getChroms()).parallel().forEach(_queryChrom -> {
      IBiologicalEntry[] queryEntryList = this.reference.getEntries(_queryChrom);
      if (ArrayUtils.isEmpty(queryEntryList)) {
        return;
      }
      IBiologicalEntry[] referenceEntryList = this.query.getEntries(_queryChrom);
      // sort
      Arrays.sort(queryEntryList, new EntryStartComparator());
      Arrays.sort(referenceEntryList, new EntryStartComparator());

      for (int j = 0, size2 = referenceEntryList.length; j < size2; j++) {
        final IBiologicalEntry queryEntry = referenceEntryList[j];
        if (queryEntry.getStrand().equals(Strand.UNKNOWN)) {
          continue;
        }
        // Unlike the whole-entry scan, the extracted check runs once, before any element or block
        // is tested.
        if (AbstractArrayFilter.this.extracted.contains(queryEntry)) {
          continue;
        }

        for (final IBiologicalEntry element : queryEntryList) {
          if (element == null) {
            continue;
          }

          // Each element's blocks are tested one by one; an element with null or no blocks cannot
          // cause a hit.
          final IBlock[] queryBlockList = element.getBlocks();
          if ((queryBlockList == null) || (queryBlockList.length < 1)) {
            continue;
          }

          boolean flag = false;
          for (final IBlock queryBlock : queryBlockList) {
            if (this.matchBlock(j, referenceEntryList, element, queryBlock)) {
              AbstractArrayFilter.this.extracted.add(queryEntry);
              flag = true;
              break;
            }
          }
          // flag carries a block hit out to the element loop, so one match ends the search for the
          // entry at j.
          if (flag) {
            break;
          }
        }
      }

    });

    // filtered was already cleared in execute, so it is filled fresh with the query entries that
    // were not extracted.
    this.filtered.addAll(Arrays.asList(this.query.getEntries()));
    this.filtered.removeAll(this.extracted);

    GenomicLocationFilter.LOGGER.fine("extract=" + this.extracted.size() + " filter=" + this.filtered.size()); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Returns whether the element lies in the window that the subclass picks for the entry at the
   * given index of the array.
   */
  protected abstract boolean matchEntry(int _queryEntryID, IBiologicalEntry[] _referenceEntryList, IBiologicalEntry _queryBiologicalEntry);

  protected abstract boolean matchBlock(int _queryEntryID, IBiologicalEntry[] _referenceEntryList, IBiologicalEntry _queryBiologicalEntry, IBlock _queryBiologicalEntryBlock);

  /**
   * The window is [anchor - distance, anchor] for a non-negative distance and [anchor, anchor -
   * distance] for a negative one, with the anchor at the strand-aware start of the indexed entry.
   * For example, anchor 1000, distance 100 and margin 10 give the window [900, 1000]; COMPLETELY
   * then needs 890 < start and end < 1010, while any other coverage needs only an overlap, 890 <
   * end and start < 1010. All bounds are strict.
   */
  boolean startWindowHit(int _referenceEntryID, IBiologicalEntry[] _referenceEntryList, IBiologicalEntry _queryBiologicalEntry) {
    int startWindow, endWindow;
    final int referenceEntryAnchor = _referenceEntryList[_referenceEntryID].getStartByStrand();
    if (this.distance >= 0) {
      startWindow = referenceEntryAnchor - this.distance;
      endWindow = referenceEntryAnchor;
    } else {
      startWindow = referenceEntryAnchor;
      endWindow = referenceEntryAnchor - this.distance;
    }

    if (this.filter.selectedCoverageKind.equals(CoverageKind.COMPLETELY)) {
      return (startWindow - this.margin < _queryBiologicalEntry.getStartByStrand()) && (_queryBiologicalEntry.getEndByStrand() < endWindow + this.margin);

    } else {
      return (startWindow - this.margin < _queryBiologicalEntry.getEndByStrand()) && (_queryBiologicalEntry.getStartByStrand() < endWindow + this.margin);
    }
  }

  /**
   * Anchored at the strand-aware end instead: end 2000 with distance 100 gives [2000, 2100], and
   * with distance -100 gives [1900, 2000]; the margin and coverage tests are as in startWindowHit.
   */
  boolean endWindowHit(int _queryEntryID, IBiologicalEntry[] _referenceEntryList, IBiologicalEntry _queryBiologicalEntry) {
    int startWindow, endWindow;
    final int referenceEntryAnchor = _referenceEntryList[_queryEntryID].getEndByStrand();
    if (this.distance >= 0) {
      startWindow = referenceEntryAnchor;
      endWindow = referenceEntryAnchor + this.distance;
    } else {
      startWindow = referenceEntryAnchor + this.distance;
      endWindow = referenceEntryAnchor;
    }

    if (this.filter.selectedCoverageKind.equals(CoverageKind.COMPLETELY)) {
      return (startWindow - this.margin < _queryBiologicalEntry.getStartByStrand()) && (_queryBiologicalEntry.getEndByStrand() < endWindow + this.margin);

    } else {
      return (startWindow - this.margin < _queryBiologicalEntry.getEndByStrand()) && (_queryBiologicalEntry.getStartByStrand() < endWindow + this.margin);
    }
  }

  /**
   * Works like startWindowHit, but the tested span is the block shifted by the element's
   * strand-aware start, so block 0..150 of an element starting at 5000 is tested as 5000..5150.
   */
  boolean startBlockWindowHit(int _queryEntryID, IBiologicalEntry[] _referenceEntryList, IBiologicalEntry _queryBiologicalEntry, IBlock _queryBiologicalEntryBlock) {
    int startWindow, endWindow;
    final int referenceEntryAnchor = _referenceEntryList[_queryEntryID].getStartByStrand();
    if (this.distance >= 0) {
      startWindow = referenceEntryAnchor - this.distance;
      endWindow = referenceEntryAnchor;
    } else {
      startWindow = referenceEntryAnchor;
      endWindow = referenceEntryAnchor - this.distance;
    }

    int toStart = _queryBiologicalEntryBlock.getStart() + _queryBiologicalEntry.getStartByStrand();
    int toEnd = _queryBiologicalEntryBlock.getEnd() + _queryBiologicalEntry.getStartByStrand();
    if (this.filter.selectedCoverageKind.equals(CoverageKind.COMPLETELY)) {
      return (startWindow - this.margin < toStart) && (toEnd < endWindow + this.margin);

    } else {
      return (startWindow - this.margin < toEnd) && (toStart < endWindow + this.margin);
    }
  }

  /**
   * Applies the same block shift as startBlockWindowHit, tested against the end-anchored window of
   * endWindowHit.
   */
  boolean endBlockWindowHit(int _queryEntryID, IBiologicalEntry[] _referenceEntryList, IBiologicalEntry _queryBiologicalEntry, IBlock _queryBiologicalEntryBlock) {
    int startWindow, endWindow;
    final int referenceEntryAnchor = _referenceEntryList[_queryEntryID].getEndByStrand();
    if (this.distance >= 0) {
      startWindow = referenceEntryAnchor;
      endWindow = referenceEntryAnchor + this.distance;
    } else {
      startWindow = referenceEntryAnchor + this.distance;
      endWindow = referenceEntryAnchor;
    }

    int toStart = _queryBiologicalEntryBlock.getStart() + _queryBiologicalEntry.getStartByStrand();
    int toEnd = _queryBiologicalEntryBlock.getEnd() + _queryBiologicalEntry.getStartByStrand();
    if (this.filter.selectedCoverageKind.equals(CoverageKind.COMPLETELY)) {
      return (startWindow - this.margin < toStart) && (toEnd < endWindow + this.margin);

    } else {
      return (startWindow - this.margin < toEnd) && (toStart < endWindow + this.margin);
    }
  }

}
