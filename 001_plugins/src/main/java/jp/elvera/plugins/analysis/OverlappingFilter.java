/*
 * Tests whether a query entry lies on a reference entry, or on one of its blocks, with the margin
 * added on both sides. The owner's coverageKind chooses between full containment and any overlap.
 * The whole-entry bounds are inclusive, unlike the strict bounds of ReferenceFilter's upstream and
 * downstream helpers.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IGenomeTable;

/**
 * 指定されたリージョン上にエントリがあるかどうか
 */
class OverlappingFilter extends ReferenceFilter {
    final GenomicLocationFilter owner;

    OverlappingFilter(final GenomicLocationFilter owner, final IGenomeTable referenceTable,
            final IGenomeTable queryTable, final FilterKind kind) {
        super(owner, referenceTable, queryTable, kind);
        this.owner = owner;
    }

    /**
     * 重複アルゴリズム
     *
     * @param entryIndex
     *            エントリのインデックス
     * @param query
     *            照会物
     * @return 重複
     */
    @Override
    protected boolean matches(final int entryIndex, final IBiologicalEntry query) {
        final int start = referenceEntries[entryIndex].getStartByStrand();
        final int end = referenceEntries[entryIndex].getEndByStrand();
        boolean match;
        // Example: a reference from 100 to 200 with margin 5. COMPLETELY needs query start >= 95
        // and end <= 205. Otherwise a query from 150 to 300 matches, since 150 <= 205 and 95 <=
        // 300.
        if (owner.coverageKind.equals(CoverageKind.COMPLETELY)) {
            match = start - margin <= query.getStartByStrand()
                    && query.getEndByStrand() <= end + margin;
        } else {
            match = query.getStartByStrand() <= end + margin
                    && start - margin <= query.getEndByStrand();
        }
        return match;
    }

    /**
     * block filter のための 重複アルゴリズム
     *
     * @param blockIndex
     *            インデックス
     * @param entry
     *            エントリ
     * @param query
     *            照会
     * @param blocks
     *            ブロック
     * @return 重複
     */
    @Override
    protected boolean matchesBlock(final int blockIndex, final IBiologicalEntry entry,
            final IBiologicalEntry query, final IBlock[] blocks) {
        // Block positions are offsets from the entry's getStartByStrand. An entry starting at 1000
        // with a block from 50 to 120 is tested as 1050 to 1120.
        final int start = blocks[blockIndex].getStart() + entry.getStartByStrand();
        final int end = blocks[blockIndex].getEnd() + entry.getStartByStrand();
        boolean match;
        if (owner.coverageKind.equals(CoverageKind.COMPLETELY)) {
            // Here the query end must be strictly below end + margin, while the start bound stays
            // inclusive.
            match = start - margin <= query.getStartByStrand() && query.getEndByStrand() < end + margin;
        } else {
            match = query.getStartByStrand() <= end + margin && start - margin <= query.getEndByStrand();
        }
        return match;
    }
}
