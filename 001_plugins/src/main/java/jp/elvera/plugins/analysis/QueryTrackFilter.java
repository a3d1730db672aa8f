/*
 * Extracts query entries whose own strand-dependent region contains or overlaps at least one
 * reference entry on the same chromosome. Every other query entry goes into the filtered set.
 * execute reads margin and offset from the owner's text fields, then runs a whole-entry or
 * per-block search according to the owner's searchMode. Each chromosome runs as a parallel task
 * that sorts that chromosome's reference and query arrays by start. The task then asks the
 * subclass whether the query at an index matches a reference entry or block.
 */
package jp.elvera.plugins.analysis;

import java.util.Arrays;

import jp.elvera.framework.model.EntryStartComparator;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom.Strand;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.plugins.common.SearchModeKind;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Filter that extracts the query entries having a reference entry of the same chromosome in their region.
 */
abstract class QueryTrackFilter extends FilterBase {
    /**
     * The owner supplies the fringe and distance fields, the search mode and the coverage kind,
     * which execute and the overlap helpers read.
     */
    final GenomicLocationFilter filter;

    QueryTrackFilter(final GenomicLocationFilter owner,
            final IGenomeTable referenceTable, final IGenomeTable queryTable, final FilterKind kind) {
        super(referenceTable, queryTable, kind);
        this.filter = owner;
    }

    /**
     * Execute this filter.
     */
    @Override
    public void execute() {
        /*
         * setup parameter
         */
        this.extractedSet.clear();
        // Both sets are cleared before parsing, so a non-integer field text throws
        // NumberFormatException and leaves them empty.
        this.filteredSet.clear();

        // Margin widens the region on both sides. Offset is the signed region length measured from
        // the query entry, and its sign flips which side the helpers cover.
        this.margin = Integer.parseInt(filter.fringeField.getText());
        this.offset = Integer.parseInt(filter.distanceField.getText());

        // Any search mode other than WHOLE runs the per-block search.
        if (filter.searchMode.equals(SearchModeKind.WHOLE)) {
            searchWhole();
        } else {
            searchBlocks();
        }
        /*
         * logging
         */
        GenomicLocationFilter.LOG.finer("out");
    }

    private void searchWhole() {

        GenomicLocationFilter.LOG.finer(referenceTable.getEntries().length + " vs " + queryTable.getEntries().length);

        // Only chromosomes of the query table are iterated, so reference entries on any other
        // chromosome are never examined. The parallel tasks add to extractedSet concurrently,
        // which works because FilterBase creates it as a ConcurrentHashMap key set.
        Arrays.stream(queryTable.getChroms()).parallel().forEach(chrom -> {
            final IBiologicalEntry[] referenceEntries = referenceTable.getEntries(chrom);
            // ArrayUtils.isEmpty is true for null or length zero. In that case the chromosome's
            // query entries stay unextracted and end up in the filtered set.
            if (ArrayUtils.isEmpty(referenceEntries)) {
                return;
            }
            final IBiologicalEntry[] queryEntries = queryTable.getEntries(chrom);

            final EntryStartComparator startComparator = new EntryStartComparator();
            // Sorting happens before the loop so that index names the same query entry in the
            // array passed to matches.
            Arrays.sort(referenceEntries, startComparator);
            Arrays.sort(queryEntries, startComparator);

            for (int index = 0, length = queryEntries.length; index < length; index++) {
                final IBiologicalEntry queryEntry = queryEntries[index];
                // A query with UNKNOWN strand has no upstream or downstream side, so it is left
                // for the filtered set.
                if (queryEntry.getStrand().equals(Strand.UNKNOWN)) {
                    continue;
                }
                for (final IBiologicalEntry entry : referenceEntries) {
                    if (entry == null || extractedSet.contains(queryEntry)) {
                        continue;
                    }
                    // One matching reference is enough: the query is added once and the remaining
                    // references are skipped.
                    if (this.matches(index, queryEntries, entry)) {
                        extractedSet.add(queryEntry);
                        break;
                    }
                }
            }
        });
        // The filtered set is every query entry over all chromosomes, minus the extracted ones. It
        // is built only after the parallel stream has finished.
        filteredSet.clear();
        filteredSet.addAll(Arrays.asList(queryTable.getEntries()));
        filteredSet.removeAll(extractedSet);
        GenomicLocationFilter.LOG.fine(
                "extract=" + extractedSet.size() //
                        + " filter=" + filteredSet.size());
    }

    private void searchBlocks() {

        Arrays.stream(queryTable.getChroms()).parallel().forEach(chrom -> {
            final IBiologicalEntry[] referenceEntries = referenceTable.getEntries(chrom);
            if (ArrayUtils.isEmpty(referenceEntries)) {
                return;
            }
            final IBiologicalEntry[] queryEntries = queryTable.getEntries(chrom);

            final EntryStartComparator startComparator = new EntryStartComparator();
            Arrays.sort(referenceEntries, startComparator);
            Arrays.sort(queryEntries, startComparator);

            for (int index = 0, length = queryEntries.length; index < length; index++) {
                final IBiologicalEntry queryEntry = queryEntries[index];
                if (queryEntry.getStrand().equals(Strand.UNKNOWN) || extractedSet.contains(queryEntry)) {
                    continue;
                }
                for (final IBiologicalEntry entry : referenceEntries) {
                    if (entry == null) {
                        continue;
                    }
                    final IBlock[] blockArray = entry.getBlocks();
                    // A reference with a null or empty block array can never match in this mode.
                    if (blockArray == null || blockArray.length < 1) {
                        continue;
                    }

                    boolean matchesBlocks = false;
                    for (final IBlock block : blockArray) {
                        // A match with any single block of any reference is enough. The inner
                        // break leaves the block loop, and matchesBlocks carries that result out
                        // of the reference loop.
                        if (this.matchesBlock(index, queryEntries, entry, block)) {
                            extractedSet.add(queryEntry);
                            matchesBlocks = true;
                            break;
                        }
                    }
                    if (matchesBlocks) {
                        break;
                    }
                }
            }
        });
        // filteredSet is not cleared here because execute has already cleared it before this
        // search.
        filteredSet.addAll(Arrays.asList(queryTable.getEntries()));
        filteredSet.removeAll(extractedSet);
        GenomicLocationFilter.LOG.fine(
                "extract=" + extractedSet.size() //
                        + " filter=" + filteredSet.size());
    }

    /**
     * Return whether the reference entry lies in the region of the query entry at the given index.
     *
     * @param queryIndex
     *            クエリのインデックス
     * @param sequenceList
     *            クエリ エントリ
     * @param matchEntry
     *            参照エントリ
     * @return マッチ
     */
    protected abstract boolean matches(final int queryIndex, final IBiologicalEntry[] sequenceList,
            final IBiologicalEntry matchEntry);

    /**
     * Return whether the block of the reference entry lies in the region of the query entry at the given index.
     *
     * @param queryIndex
     *            クエリのインデックス
     * @param sequenceList
     *            クエリ エントリ
     * @param matchEntry
     *            参照エントリ
     * @param block
     *            ブロック
     * @return マッチ
     */
    protected abstract boolean matchesBlock(final int queryIndex, final IBiologicalEntry[] sequenceList,
            final IBiologicalEntry matchEntry, final IBlock block);


    /**
     * The region ends at the query entry's start. With start 1000 and offset 200 it runs from 800
     * to 1000; with offset -200 it runs from 1000 to 1200. Bounds are strict, so with margin 10 an
     * overlap needs reference end > 790 and reference start < 1010.
     */
    boolean upstreamOverlap(final int matchIndex, final IBiologicalEntry[] sequenceList,
            final IBiologicalEntry matchEntry) {
        final int entryStart = sequenceList[matchIndex].getStartByStrand();
        int start;
        int end;
        if (offset >= 0) {
            start = entryStart - offset;
            end = entryStart;
        } else {
            start = entryStart;
            end = entryStart - offset;
        }
        boolean match;
        // COMPLETELY requires the reference entry to lie strictly inside the widened region; any
        // other coverage kind needs only an overlap.
        if (filter.coverageKind.equals(CoverageKind.COMPLETELY)) {
            match = start - margin < matchEntry.getStartByStrand()
                    && matchEntry.getEndByStrand() < end + margin;
        } else {
            match = start - margin < matchEntry.getEndByStrand()
                    && matchEntry.getStartByStrand() < end + margin;
        }
        return match;
    }

    /**
     * Works like upstreamOverlap but from the query entry's end. End 500 with offset 100 gives 500
     * to 600, and offset -100 gives 400 to 500. Offset 0 gives the single point 500, which a
     * reference must straddle unless the margin widens it.
     */
    boolean downstreamOverlap(final int matchIndex, final IBiologicalEntry[] sequenceList,
            final IBiologicalEntry matchEntry) {
        final int entryEnd = sequenceList[matchIndex].getEndByStrand();
        int start;
        int end;
        if (offset >= 0) {
            start = entryEnd;
            end = entryEnd + offset;
        } else {
            start = entryEnd + offset;
            end = entryEnd;
        }
        boolean match;
        if (filter.coverageKind.equals(CoverageKind.COMPLETELY)) {
            match = start - margin < matchEntry.getStartByStrand()
                    && matchEntry.getEndByStrand() < end + margin;
        } else {
            match = start - margin < matchEntry.getEndByStrand()
                    && matchEntry.getStartByStrand() < end + margin;
        }
        return match;
    }

    /**
     * block filter のための 上流アルゴリズム
     *
     * @param matchIndex
     *            マッチ インデックス
     * @param sequenceList
     *            エントリ リスト
     * @param matchEntry
     *            マッチ エントリ
     * @param block
     *            ブロック
     * @return マッチ
     */
    boolean upstreamBlockOverlap(final int matchIndex, final IBiologicalEntry[] sequenceList,
            final IBiologicalEntry matchEntry, final IBlock block) {

        final int entryStart = sequenceList[matchIndex].getStartByStrand();
        int start;
        int end;
        if (offset >= 0) {
            start = entryStart - offset;
            end = entryStart;
        } else {
            start = entryStart;
            end = entryStart - offset;
        }
        // Block positions are offsets from the reference entry's getStartByStrand. A reference
        // starting at 2000 with a block from 10 to 40 is tested as 2010 to 2040, against the same
        // query region as upstreamOverlap.
        final int blockStart = block.getStart() + matchEntry.getStartByStrand();
        final int blockEnd = block.getEnd() + matchEntry.getStartByStrand();
        boolean match;
        if (filter.coverageKind.equals(CoverageKind.COMPLETELY)) {
            match = start - margin < blockStart
                    && blockEnd < end + margin;
        } else {
            match = start - margin < blockEnd
                    && blockStart < end + margin;
        }
        return match;
    }

    /**
     * Uses the same block translation as upstreamBlockOverlap, tested against the region after the
     * query entry's end as built in downstreamOverlap.
     */
    boolean downstreamBlockOverlap(final int matchIndex, final IBiologicalEntry[] sequenceList,
            final IBiologicalEntry matchEntry, final IBlock block) {
        final int entryEnd = sequenceList[matchIndex].getEndByStrand();
        int start;
        int end;
        if (offset >= 0) {
            start = entryEnd;
            end = entryEnd + offset;
        } else {
            start = entryEnd + offset;
            end = entryEnd;
        }
        final int blockStart = block.getStart() + matchEntry.getStartByStrand();
        final int blockEnd = block.getEnd() + matchEntry.getStartByStrand();
        boolean match;
        if (filter.coverageKind.equals(CoverageKind.COMPLETELY)) {
            match = start - margin < blockStart
                    && blockEnd < end + margin;
        } else {
            match = start - margin < blockEnd
                    && blockStart < end + margin;
        }
        return match;
    }
}
