/*
 * The counterpart of the end-strand filter for AbstractArrayFilter: a plus-strand entry at the
 * given index is tested with the start-anchored window, and a minus-strand one with the
 * end-anchored window. Unknown strand never matches.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IGenomeTable;

class ArrayStartStrandFilter extends AbstractArrayFilter {

  ArrayStartStrandFilter(GenomicLocationFilter _filter, IGenomeTable _reference, IGenomeTable _query, FilterKind _kind) {
    super(_filter, _reference, _query, _kind);
  }

  @Override
  protected boolean matchEntry(int _referenceEntryID, IBiologicalEntry[] _referenceEntryList, IBiologicalEntry _queryBiologicalEntry) {
    // The strand is read from the indexed array entry, while the element is the one whose position
    // is tested.
    switch (_referenceEntryList[_referenceEntryID].getStrand()) {
    case PLUS:
      return this.startWindowHit(_referenceEntryID, _referenceEntryList, _queryBiologicalEntry);
    case MINUS:
      return this.endWindowHit(_referenceEntryID, _referenceEntryList, _queryBiologicalEntry);
    case UNKNOWN:
    default:
      // any function does not work.
      return false;
    }
  }

  @Override
  protected boolean matchBlock(int _referenceEntryID, IBiologicalEntry[] _referenceEntryList, IBiologicalEntry _queryBiologicalEntry, IBlock _referenceBlock) {
    // This switch has no default branch, so any strand value it does not list falls through to the
    // final return false.
    switch (_referenceEntryList[_referenceEntryID].getStrand()) {
    case PLUS:
      return this.startBlockWindowHit(_referenceEntryID, _referenceEntryList, _queryBiologicalEntry, _referenceBlock);
    case MINUS:
      return this.endBlockWindowHit(_referenceEntryID, _referenceEntryList, _queryBiologicalEntry, _referenceBlock);
    case UNKNOWN:
      return false;
    }
    // NOT REACHED
    return false;
  }

}
