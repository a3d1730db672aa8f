/*
 * For AbstractEntryFilter, matches a plus-strand reference entry against the end-anchored window
 * and a minus-strand one against the start-anchored window, the reverse of EntryStrandFilter.
 * Unknown strand never matches.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IGenomeTable;

class ReferenceStrandFilter extends AbstractEntryFilter {

  ReferenceStrandFilter(GenomicLocationFilter _filter, IGenomeTable _reference, IGenomeTable _query, FilterKind _kind) {
    super(_filter, _reference, _query, _kind);
  }

  @Override
  protected boolean matchEntry(int _referenceEntryID, IBiologicalEntry _queryBiologicalEntry) {
    // The strand comes from the sorted entries array at the reference index.
    switch (this.entries[_referenceEntryID].getStrand()) {
    case PLUS:
      return this.endWindowHit(_referenceEntryID, _queryBiologicalEntry);
    case MINUS:
      return this.startWindowHit(_referenceEntryID, _queryBiologicalEntry);
    case UNKNOWN:
    default:
      // any function does not work.
      return false;
    }
  }

  @Override
  protected boolean matchBlocks(int _referenceEntryID, IBiologicalEntry _referenceBiologicalEntry, IBiologicalEntry _queryBiologicalEntry, IBlock[] _referenceBiologicalBlocks) {
    // The block variant takes the strand from the reference entry, because the index picks one of
    // its blocks.
    switch (_referenceBiologicalEntry.getStrand()) {
    case PLUS:
      return this.endBlockWindowHit(_referenceEntryID, _referenceBiologicalEntry, _queryBiologicalEntry, _referenceBiologicalBlocks);
    case MINUS:
      return this.startBlockWindowHit(_referenceEntryID, _referenceBiologicalEntry, _queryBiologicalEntry, _referenceBiologicalBlocks);
    case UNKNOWN:
    default:
      // any function does not work.
      return false;
    }
  }

}
