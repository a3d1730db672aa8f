/*
 * Uses the strand of the entry at the given index, which is the one considered for extraction, to
 * choose AbstractArrayFilter's window. A plus-strand entry is tested with the end-anchored window
 * and a minus-strand one with the start-anchored window. Unknown strand never matches.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IGenomeTable;

class ArrayEndStrandFilter extends AbstractArrayFilter {

  ArrayEndStrandFilter(GenomicLocationFilter _filter, IGenomeTable _reference, IGenomeTable _query, FilterKind _kind) {
    super(_filter, _reference, _query, _kind);
  }

  @Override
  protected boolean matchEntry(int _referenceEntryID, IBiologicalEntry[] _referenceEntryList, IBiologicalEntry _queryBiologicalEntry) {
    // The strand comes from the indexed array entry, not from the element whose position is
    // tested.
    switch (_referenceEntryList[_referenceEntryID].getStrand()) {
    case PLUS:
      return this.endWindowHit(_referenceEntryID, _referenceEntryList, _queryBiologicalEntry);
    case MINUS:
      return this.startWindowHit(_referenceEntryID, _referenceEntryList, _queryBiologicalEntry);
    case UNKNOWN:
    default:
      // any function does not work.
      return false;
    }
  }

  @Override
  protected boolean matchBlock(int _referenceEntryID, IBiologicalEntry[] _referenceEntryList, IBiologicalEntry _queryBiologicalEntry, IBlock _referenceBlock) {
    // The block variant makes the same strand choice, testing one block of the element shifted by
    // the element's start.
    switch (_referenceEntryList[_referenceEntryID].getStrand()) {
    case PLUS:
      return this.endBlockWindowHit(_referenceEntryID, _referenceEntryList, _queryBiologicalEntry, _referenceBlock);
    case MINUS:
      return this.startBlockWindowHit(_referenceEntryID, _referenceEntryList, _queryBiologicalEntry, _referenceBlock);
    case UNKNOWN:
    default:
      // any function does not work.
      return false;
    }
  }

}
