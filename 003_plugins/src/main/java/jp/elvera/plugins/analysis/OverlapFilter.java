/*
 * Tests a query entry against the span of a reference entry, or of one of its blocks, widened by
 * margin on both sides. Strand and distance play no part.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IGenomeTable;

class OverlapFilter extends AbstractEntryFilter {

  OverlapFilter(GenomicLocationFilter _filter, IGenomeTable _reference, IGenomeTable _query, FilterKind _kind) {
    super(_filter, _reference, _query, _kind);
  }

  @Override
  protected boolean matchEntry(int _referenceEntryID, IBiologicalEntry _queryBiologicalEntry) {
    final int startA = this.entries[_referenceEntryID].getStartByStrand();
    final int endA = this.entries[_referenceEntryID].getEndByStrand();

    // These bounds are inclusive. For a reference of 100..200 with margin 5, COMPLETELY needs
    // query start ≥ 95 and end ≤ 205, while any other coverage accepts any overlap, query start ≤
    // 205 and end ≥ 95.
    if (this.filter.selectedCoverageKind.equals(CoverageKind.COMPLETELY)) {
      return (startA - this.margin <= _queryBiologicalEntry.getStartByStrand()) && (_queryBiologicalEntry.getEndByStrand() <= endA + this.margin);

    } else {
      return (_queryBiologicalEntry.getStartByStrand() <= endA + this.margin) && (startA - this.margin <= _queryBiologicalEntry.getEndByStrand());
    }
  }

  @Override
  protected boolean matchBlocks(int _referenceEntryID, IBiologicalEntry _referenceBiologicalEntry, IBiologicalEntry _queryBiologicalEntry, IBlock[] _referenceBiologicalBlocks) {
    // Block offsets are shifted by the reference entry's strand-aware start, so block 10..60 on an
    // entry starting at 1000 spans 1010..1060.
    final int startA = _referenceBiologicalBlocks[_referenceEntryID].getStart() + _referenceBiologicalEntry.getStartByStrand();
    final int endA = _referenceBiologicalBlocks[_referenceEntryID].getEnd() + _referenceBiologicalEntry.getStartByStrand();

    if (this.filter.selectedCoverageKind.equals(CoverageKind.COMPLETELY)) {
      // Here the end bound is strict: the query end must be below endA + margin.
      return (startA - this.margin <= _queryBiologicalEntry.getStartByStrand()) && (_queryBiologicalEntry.getEndByStrand() < endA + this.margin);

    } else {
      return (_queryBiologicalEntry.getStartByStrand() <= endA + this.margin) && (startA - this.margin <= _queryBiologicalEntry.getEndByStrand());
    }
  }

}
