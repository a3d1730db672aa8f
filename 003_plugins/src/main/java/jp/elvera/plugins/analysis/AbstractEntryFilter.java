/*
 * Finds query entries that lie near or over reference entries on the same chromosome, and splits
 * the query entries into extracted hits and a filtered remainder. execute reads margin and
 * distance, sorts the reference entries into the shared entries array, and runs either the
 * whole-entry scan or the per-block scan. Each scan processes reference entries in parallel and
 * adds matches to the concurrent extracted set. Subclasses supply matchEntry and matchBlocks,
 * which look up the reference entry or block by index and call the window helpers here.
 */
package jp.elvera.plugins.analysis;

import java.util.Arrays;
import java.util.stream.IntStream;

import jp.elvera.framework.model.EntryStartComparator;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom.Strand;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.plugins.common.SearchModeKind;

abstract class AbstractEntryFilter extends AbstractFilter {

  final GenomicLocationFilter filter;

  AbstractEntryFilter(GenomicLocationFilter _filter, IGenomeTable _reference, IGenomeTable _query, FilterKind _kind) {
    super(_reference, _query, _kind);
    this.filter = _filter;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void execute() {
    GenomicLocationFilter.LOGGER.finer("in"); //$NON-NLS-1$

    // The sets are cleared before parsing and before the empty check, so an early return leaves
    // both of them empty rather than holding the previous run's results.
    this.extracted.clear();
    this.filtered.clear();

    // Non-numeric field text makes Integer.parseInt throw NumberFormatException before any search.
    this.margin = Integer.parseInt(this.filter.marginField.getText());
    this.distance = Integer.parseInt(this.filter.distanceField.getText());
    this.entries = this.reference.getEntries();

    // With no reference entries nothing is searched and filtered is never filled, so no query
    // entry appears in either set.
    if ((this.entries == null) || (this.entries.length < 1)) {
      GenomicLocationFilter.LOGGER.warning("reference contains no entries"); //$NON-NLS-1$
      return;
    }

    GenomicLocationFilter.LOGGER.fine("referenceEntryList=" + this.entries.length); //$NON-NLS-1$
    // matchEntry and the window helpers read this.entries by index, so the sorted order must be
    // fixed before the parallel scan starts.
    Arrays.sort(this.entries, new EntryStartComparator());

    //
    // search
    //

    GenomicLocationFilter.LOGGER.fine("selectedSearchModeKind=" + this.filter.selectedSearchModeKind); //$NON-NLS-1$
    if (this.filter.selectedSearchModeKind.equals(SearchModeKind.WHOLE)) {
      this.searchWhole();

    } else {
      this.searchBlocks();
    }

    GenomicLocationFilter.LOGGER.finer("out"); //$NON-NLS-1$
  }

  private void searchWhole() {
    GenomicLocationFilter.LOGGER.finer(this.reference.getEntries().length + " vs " + this.query.getEntries().length); //$NON-NLS-1$

    IntStream.range(0, this.entries.length).parallel().forEach(i -> {
      final IBiologicalEntry referenceEntry = this.entries[i];
      // Strand matters only for the upstream and downstream kinds; for any other kind, entries of
      // unknown strand are still searched.
      if (this.kind.equals(FilterKind.UPSTREAM) || this.kind.equals(FilterKind.DOWNSTREAM)) {
        if (referenceEntry.getStrand().equals(Strand.UNKNOWN)) {
          return;
        }
      }

      final String chrom = referenceEntry.getChrom();
      // Query entries are looked up by the reference entry's chromosome; a chromosome absent from
      // the query yields null and no hits.
      final IBiologicalEntry[] queryEntries = this.query.getEntries(chrom);
      if (queryEntries == null) {
        return;
      }

      for (final IBiologicalEntry queryEntry : queryEntries) {
        // A query entry already extracted through another reference entry is not tested again; if
        // two parallel tasks both add it, the set keeps one copy.
        if (this.extracted.contains(queryEntry)) {
          continue;
        }

        if (this.matchEntry(i, queryEntry)) {
          this.extracted.add(queryEntry);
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
    Arrays.stream(this.entries).parallel().forEach(referenceEntry -> {
      if (this.kind.equals(FilterKind.UPSTREAM) || this.kind.equals(FilterKind.DOWNSTREAM)) {
        if (referenceEntry.getStrand().equals(Strand.UNKNOWN)) {
          return;
        }
      }

      // Only reference entries with at least one block take part in the block search.
      final IBlock[] referenceBlocks = referenceEntry.getBlocks();
      if ((referenceBlocks == null) || (referenceBlocks.length < 1)) {
        return;
      }

      final String chrom = referenceEntry.getChrom();
      final IBiologicalEntry[] queryEntries = this.query.getEntries(chrom);
      if (queryEntries == null) {
        return;
      }

      // i is a block index; matchBlocks receives it as _referenceEntryID and uses it to pick the
      // block from referenceBlocks.
      for (int i = 0; i < referenceBlocks.length; i++) {
        for (final IBiologicalEntry queryEntry : queryEntries) {
          if (this.extracted.contains(queryEntry)) {
            continue;
          }

          if (this.matchBlocks(i, referenceEntry, queryEntry, referenceBlocks)) {
            this.extracted.add(queryEntry);
          }

        }

      }

    });

    this.filtered.clear();
    this.filtered.addAll(Arrays.asList(this.query.getEntries()));
    this.filtered.removeAll(this.extracted);

    GenomicLocationFilter.LOGGER.fine("extract=" + this.extracted.size() + " filter=" + this.filtered.size()); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Returns whether the query entry matches the reference entry at this index of the sorted
   * entries array.
   */
  protected abstract boolean matchEntry(int _referenceEntryID, IBiologicalEntry _queryBiologicalEntry);

  /**
   * Returns whether the query entry matches the block at the given index of the reference entry's
   * blocks.
   */
  protected abstract boolean matchBlocks(int _referenceEntryID, IBiologicalEntry _referenceBiologicalEntry, IBiologicalEntry _queryBiologicalEntry, IBlock[] _referenceBiologicalBlocks);

  /**
   * The window is [anchor - distance, anchor] for a non-negative distance and [anchor, anchor -
   * distance] otherwise, with the anchor at the strand-aware start of entries[index]. For example,
   * anchor 1000, distance 100 and margin 10: COMPLETELY needs 890 < query start and query end <
   * 1010, while any other coverage needs only an overlap, 890 < query end and query start < 1010.
   * All bounds are strict.
   */
  boolean startWindowHit(int _referenceEntryID, IBiologicalEntry _queryBiologicalEntry) {
    int startWindow, endWindow;
    final int referenceEntryAnchor = this.entries[_referenceEntryID].getStartByStrand();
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
   * Builds the window at the strand-aware end instead: end 2000 with distance 100 gives [2000,
   * 2100], and with distance -100 gives [1900, 2000]; the coverage tests are as in startWindowHit.
   */
  boolean endWindowHit(int _queryEntryID, IBiologicalEntry _queryBiologicalEntry) {
    int startWindow, endWindow;
    final int referenceEntryAnchor = this.entries[_queryEntryID].getEndByStrand();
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
   * The anchor is the block's start shifted by the reference entry's strand-aware start, so block
   * start 300 on an entry starting at 5000 gives 5300; the whole query entry is then tested as in
   * startWindowHit.
   */
  boolean startBlockWindowHit(int _referenceEntryID, IBiologicalEntry _referenceBiologicalEntry, IBiologicalEntry _queryBiologicalEntry, IBlock[] _referenceBiologicalBlocks) {
    int startWindow, endWindow;
    final int referenceEntryAnchor = _referenceBiologicalBlocks[_referenceEntryID].getStart() + _referenceBiologicalEntry.getStartByStrand();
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
   * Works like startBlockWindowHit, but anchored at the shifted block end, with endWindowHit's
   * window direction.
   */
  boolean endBlockWindowHit(int _referenceEntryID, IBiologicalEntry _referenceBiologicalEntry, IBiologicalEntry _queryBiologicalEntry, IBlock[] _referenceBiologicalBlocks) {
    int startWindow, endWindow;
    final int referenceEntryAnchor = _referenceBiologicalBlocks[_referenceEntryID].getEnd() + _referenceBiologicalEntry.getStartByStrand();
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

}
