/*
 * Puts every reference and query entry into extracted and leaves filtered empty, with no position
 * test at all.
 */
package jp.elvera.plugins.analysis;

import java.util.Arrays;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IGenomeTable;

class AllEntriesFilter extends AbstractEntryFilter {

  AllEntriesFilter(GenomicLocationFilter _filter, IGenomeTable _reference, IGenomeTable _query, FilterKind _kind) {
    super(_filter, _reference, _query, _kind);
  }

  @Override
  public void execute() {
    // extracted is not cleared here, but a set ignores repeats, so entries already present are not
    // added twice.
    this.extracted.addAll(Arrays.asList(this.reference.getEntries()));
    this.extracted.addAll(Arrays.asList(this.query.getEntries()));

    this.filtered.clear();

    GenomicLocationFilter.LOGGER.finest("extractedEntrySet.size() = " + this.extracted.size()); //$NON-NLS-1$
  }

  /**
   * This execute never calls it; it returns false.
   */
  @Override
  protected boolean matchEntry(int _referenceEntryID, IBiologicalEntry _queryBiologicalEntry) {
    // nop
    return false;
  }

  @Override
  protected boolean matchBlocks(int _referenceEntryID, IBiologicalEntry _referenceBiologicalEntry, IBiologicalEntry _queryBiologicalEntry, IBlock[] _referenceBiologicalBlocks) {
    // nop
    return false;
  }

}
