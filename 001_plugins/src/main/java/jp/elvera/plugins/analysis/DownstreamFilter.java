/*
 * Picks, for each reference entry, which side of it the downstream search covers, and hands the
 * region test to ReferenceFilter's helpers. ReferenceFilter.execute calls matches during a
 * whole-entry search and matchesBlock during a block search. Each call gets an index into the
 * sorted referenceEntries field, and execute must already have parsed margin and offset.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.IGenomeTable;

/**
 * Strand-aware reference filter: plus-strand references use the region after their end, minus-strand references
 * the region before their start.
 */
class DownstreamFilter extends ReferenceFilter {
    DownstreamFilter(final GenomicLocationFilter owner, final IGenomeTable referenceTable,
            final IGenomeTable queryTable, final FilterKind kind) {
        super(owner, referenceTable, queryTable, kind);
    }

    @Override
    protected boolean matches(final int referenceIndex, final IBiologicalEntry queryEntry) {
        boolean results = false;
        // An entry whose strand is neither PLUS nor MINUS, such as UNKNOWN, falls to the default
        // branch and never matches.
        final IChrom.Strand strand = referenceEntries[referenceIndex].getStrand();
        switch (strand) {
        case PLUS:
            results = this.downstreamOverlap(referenceIndex, queryEntry);
            break;
        case MINUS:
            results = this.upstreamOverlap(referenceIndex, queryEntry);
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
        // The strand comes from the whole reference entry, so every block of a minus-strand entry
        // is searched before the block start rather than after its end.
        final IChrom.Strand strand = referenceEntry.getStrand();
        switch (strand) {
        case PLUS:
            results = this.downstreamBlockOverlap(referenceIndex, referenceEntry, queryEntry,
                    referenceBlocks);
            break;
        case MINUS:
            results = this.upstreamBlockOverlap(referenceIndex, referenceEntry, queryEntry,
                    referenceBlocks);
            break;
        default:
            break;
        }
        return results;
    }
}
