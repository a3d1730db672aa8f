/*
 * Puts every entry of the reference and query tables into the extracted set and leaves the
 * filtered set empty. Position, strand, margin and offset are all ignored.
 */
package jp.elvera.plugins.analysis;

import java.util.Arrays;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IGenomeTable;

/**
 * Extracts all entries of both tables.
 */
class MergeFilter extends ReferenceFilter {
    MergeFilter(final GenomicLocationFilter owner, final IGenomeTable referenceTable,
            final IGenomeTable queryTable, final FilterKind kind) {
        super(owner, referenceTable, queryTable, kind);
    }

    /**
     * Execute this filter.
     */
    @Override
    public void execute() {
        // The extracted set is not cleared first, so entries from an earlier run remain. An entry
        // equal in both tables becomes one set element.
        extractedSet.addAll(Arrays.asList(referenceTable.getEntries()));
        extractedSet.addAll(Arrays.asList(queryTable.getEntries()));
        filteredSet.clear();

        GenomicLocationFilter.LOG.finest("extractedEntrySet.size() = " + extractedSet.size());
    }

    /**
     * This execute overrides the positional search and never calls this method, which returns
     * false in any case.
     */
    @Override
    protected boolean matches(final int entryIndex, final IBiologicalEntry query) {
        return false;
    }

    @Override
    protected boolean matchesBlock(final int i, final IBiologicalEntry entry, final IBiologicalEntry query,
            final IBlock[] blocks) {
        return false;
    }
}
