/*
 * Acts as the strand-aware upstream test within ReferenceFilter's search. Each call reads the
 * strand of the reference entry at the given index and passes the query to the matching
 * ReferenceFilter helper. That helper builds the region from the offset and margin that execute
 * parsed.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.IGenomeTable;

/**
 * Strand-aware reference filter: plus-strand references use the region before their start, minus-strand references
 * the region after their end.
 */
class UpstreamFilter extends ReferenceFilter {
    UpstreamFilter(final GenomicLocationFilter owner, final IGenomeTable referenceTable,
            final IGenomeTable queryTable, final FilterKind kind) {
        super(owner, referenceTable, queryTable, kind);
    }

    @Override
    protected boolean matches(final int referenceIndex, final IBiologicalEntry queryEntry) {
        boolean results = false;
        // PLUS references search before their start and MINUS references after their end; the
        // reverse of DownstreamFilter.
        final IChrom.Strand strand = referenceEntries[referenceIndex].getStrand();
        // Any strand other than PLUS or MINUS, such as UNKNOWN, reaches the default branch and
        // returns false.
        switch (strand) {
        case PLUS:
            results = this.upstreamOverlap(referenceIndex, queryEntry);
            break;
        case MINUS:
            results = this.downstreamOverlap(referenceIndex, queryEntry);
            break;
        default:
            break;
        }
        return results;
    }

    @Override
    protected boolean matchesBlock(final int referenceIndex, final IBiologicalEntry referenceEntry,
            final IBiologicalEntry queryEntry, final IBlock[] referenceBlocks) {
        boolean results = false;
        // The strand is read from the whole reference entry, so all its blocks use one side.
        // Plus-strand blocks search before each block start, and minus-strand blocks after each
        // block end.
        final IChrom.Strand strand = referenceEntry.getStrand();
        switch (strand) {
        case PLUS:
            results = this.upstreamBlockOverlap(referenceIndex, referenceEntry, queryEntry, referenceBlocks);
            break;
        case MINUS:
            results = this.downstreamBlockOverlap(referenceIndex, referenceEntry, queryEntry, referenceBlocks);
            break;
        default:
            break;
        }
        return results;
    }
}
