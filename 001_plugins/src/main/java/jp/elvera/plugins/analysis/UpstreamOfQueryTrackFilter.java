/*
 * Works like DownstreamOfQueryTrackFilter with the sides swapped. QueryTrackFilter's search loops
 * pass an index into one chromosome's sorted query array, and that query entry's strand chooses
 * the helper. A reference entry, or one reference block, is then tested against the region built
 * around that query.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.IGenomeTable;

/**
 * Strand-aware query track filter: plus-strand query entries use the region before their start, minus-strand query
 * entries the region after their end.
 */
class UpstreamOfQueryTrackFilter extends QueryTrackFilter {
    UpstreamOfQueryTrackFilter(final GenomicLocationFilter owner, final IGenomeTable referenceTable,
            final IGenomeTable queryTable, final FilterKind kind) {
        super(owner, referenceTable, queryTable, kind);
    }

    @Override
    protected boolean matches(final int matchIndex, final IBiologicalEntry[] sequenceList,
            final IBiologicalEntry matchEntry) {
        /*
         * 現位置を起点とした領域の値
         */
        boolean results = false;
        // Only PLUS and MINUS can match. The search loops already skip UNKNOWN queries, and any
        // other strand returns false.
        final IChrom.Strand strand = sequenceList[matchIndex].getStrand();
        switch (strand) {
        case PLUS:
            results = this.upstreamOverlap(matchIndex, sequenceList, matchEntry);
            break;
        case MINUS:
            results = this.downstreamOverlap(matchIndex, sequenceList, matchEntry);
            break;
        default:
            break;
        }
        return results;
    }

    @Override
    protected boolean matchesBlock(final int matchIndex, final IBiologicalEntry[] sequenceList,
            final IBiologicalEntry matchEntry, final IBlock block) {
        boolean results = false;
        // The block belongs to the reference entry, but the side is still chosen by the query
        // entry's strand.
        final IChrom.Strand strand = sequenceList[matchIndex].getStrand();
        switch (strand) {
        case PLUS:
            results = this.upstreamBlockOverlap(matchIndex, sequenceList, matchEntry, block);
            break;
        case MINUS:
            results = this.downstreamBlockOverlap(matchIndex, sequenceList, matchEntry, block);
            break;
        default:
            break;
        }
        return results;
    }
}
