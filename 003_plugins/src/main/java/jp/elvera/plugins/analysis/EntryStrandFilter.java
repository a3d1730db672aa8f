/*
 * For AbstractEntryFilter, tests a query entry against the start-anchored window of a plus-strand
 * reference entry or the end-anchored window of a minus-strand one; unknown strand gives no match.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IGenomeTable;

class EntryStrandFilter extends AbstractEntryFilter {

  EntryStrandFilter(GenomicLocationFilter _filter, IGenomeTable _reference, IGenomeTable _query, FilterKind _kind) {
    super(_filter, _reference, _query, _kind);
  }

  @Override
  protected boolean matchEntry(int _referenceEntryID, IBiologicalEntry _queryBiologicalEntry) {
    // The strand is read from the sorted entries array at the reference index.
    switch (this.entries[_referenceEntryID].getStrand()) {
    case PLUS:
      return this.startWindowHit(_referenceEntryID, _queryBiologicalEntry);
    case MINUS:
      return this.endWindowHit(_referenceEntryID, _queryBiologicalEntry);
    case UNKNOWN:
    default:
      // any function does not work.
      return false;
    }
  }

  @Override
  protected boolean matchBlocks(int _referenceEntryID, IBiologicalEntry _referenceBiologicalEntry, IBiologicalEntry _queryBiologicalEntry,IBlock[] _referenceBiologicalBlocks) {
    // Here the strand comes from the reference entry itself, since the index selects one of its
    // blocks rather than an entry.
    switch (_referenceBiologicalEntry.getStrand()) {
    case PLUS:
      return this.startBlockWindowHit(_referenceEntryID, _referenceBiologicalEntry, _queryBiologicalEntry, _referenceBiologicalBlocks);
    case MINUS:
      return this.endBlockWindowHit(_referenceEntryID, _referenceBiologicalEntry, _queryBiologicalEntry, _referenceBiologicalBlocks);
    case UNKNOWN:
    default:
      // any function does not work.
      return false;
    }
  }

}
