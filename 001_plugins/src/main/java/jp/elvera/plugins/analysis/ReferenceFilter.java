/*
 * Extracts query entries that lie in a region derived from some reference entry, or one of its
 * blocks, on the same chromosome. The rest of the query table goes into the filtered set. execute
 * parses margin and offset from the owner's fields, loads and sorts all reference entries into the
 * shared referenceEntries field, then runs the whole-entry or per-block search chosen by
 * searchMode. Both searches run over reference entries in parallel and call the subclass's matches
 * or matchesBlock. Those may in turn use the upstream and downstream helpers here.
 */
package jp.elvera.plugins.analysis;

import java.util.Arrays;
import java.util.stream.IntStream;

import jp.elvera.framework.model.EntryStartComparator;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom.Strand;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.plugins.common.SearchModeKind;

/**
 * Filter that extracts the query entries lying in a region of a reference entry of the same chromosome.
 */
abstract class ReferenceFilter extends FilterBase {
    /**
     * The owner gives the fringe and distance fields, the search mode and the coverage kind.
     * OverlappingFilter keeps a second reference to the same object.
     */
    final GenomicLocationFilter filter;

    ReferenceFilter(final GenomicLocationFilter owner,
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
        GenomicLocationFilter.LOG.finer("in");
        // Clearing comes first, so a parse failure below (NumberFormatException) or an empty
        // reference table leaves both sets empty.
        this.extractedSet.clear();
        this.filteredSet.clear();

        this.margin = Integer.parseInt(filter.fringeField.getText());
        this.offset = Integer.parseInt(filter.distanceField.getText());

        /*
         * プライマリ検索対象を抽出
         */
        referenceEntries = referenceTable.getEntries();
        // With no reference entries the filter returns before searching, so even the filtered set
        // stays empty rather than holding the query entries.
        if (referenceEntries == null || referenceEntries.length < 1) {
            GenomicLocationFilter.LOG.warning("reference contains no entries");
            return;
        }
        GenomicLocationFilter.LOG.fine("referenceEntryList=" + referenceEntries.length);
        final EntryStartComparator startComparator = new EntryStartComparator();
        // The entries are sorted in place in the field before any search. matches and the helpers
        // look entries up by index in this same array, so it must not be replaced while a search
        // runs.
        Arrays.sort(referenceEntries, startComparator);
        GenomicLocationFilter.LOG.fine("selectedSearchModeKind=" + filter.searchMode);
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
        // Each reference index runs as its own parallel task. The tasks add to extractedSet
        // concurrently, which works because FilterBase creates it as a ConcurrentHashMap key set.
        IntStream.range(0, referenceEntries.length).parallel().forEach(entryIndex -> {
            final IBiologicalEntry entry = referenceEntries[entryIndex];
            // References with UNKNOWN strand are skipped only for the strand-aware kinds; other
            // kinds still search them.
            if ((kind.equals(FilterKind.UPSTREAM)
                    || kind.equals(FilterKind.DOWNSTREAM))
                    && entry.getStrand().equals(Strand.UNKNOWN)) {
                return;
            }
            final String chrom = entry.getChrom();
            // Queries are looked up by the reference's chromosome name. A null array means that
            // chromosome has no queries.
            final IBiologicalEntry[] queryEntries = queryTable.getEntries(chrom);
            if (queryEntries == null) {
                return;
            }
            // Unlike the query-track search, each query is tested against every reference. A query
            // that any task has already extracted is skipped.
            for (final IBiologicalEntry query : queryEntries) {
                if (extractedSet.contains(query)) {
                    continue;
                }
                if (this.matches(entryIndex, query)) {
                    extractedSet.add(query);
                }
            }
        });
        // This runs after the parallel stream ends: all query entries of every chromosome, minus
        // the extracted ones.
        filteredSet.clear();
        filteredSet.addAll(Arrays.asList(queryTable.getEntries()));
        filteredSet.removeAll(extractedSet);
        GenomicLocationFilter.LOG.fine(
                "extract=" + extractedSet.size() //
                        + " filter=" + filteredSet.size());
    }

    private void searchBlocks() {

        Arrays.stream(referenceEntries).parallel().forEach(entry -> {
            if ((kind.equals(FilterKind.UPSTREAM)
                    || kind.equals(FilterKind.DOWNSTREAM))
                    && entry.getStrand().equals(Strand.UNKNOWN)) {
                return;
            }
            // References with a null or empty block array cannot match in block mode and are
            // skipped.
            final IBlock[] blockArray = entry.getBlocks();
            if (blockArray == null || blockArray.length < 1) {
                return;
            }
            final String chrom = entry.getChrom();
            final IBiologicalEntry[] queryEntries = queryTable.getEntries(chrom);
            if (queryEntries == null) {
                return;
            }
            // Blocks form the outer loop, so a query extracted by an earlier block is skipped for
            // the later blocks of the same entry.
            for (int i = 0, blockArrayLength = blockArray.length; i < blockArrayLength; i++) {
                for (final IBiologicalEntry query : queryEntries) {
                    if (extractedSet.contains(query)) {
                        continue;
                    }
                    // matchesBlock receives the block index along with the whole block array, so
                    // the helpers look up the block themselves.
                    if (this.matchesBlock(i, entry, query, blockArray)) {
                        extractedSet.add(query);
                    }
                }
            }
        });
        filteredSet.clear();
        filteredSet.addAll(Arrays.asList(queryTable.getEntries()));
        filteredSet.removeAll(extractedSet);
        GenomicLocationFilter.LOG.fine(
                "extract=" + extractedSet.size() //
                        + " filter=" + filteredSet.size());
    }

    /**
     * Return whether the query entry lies in the region of the reference entry at the given index.
     *
     * @param entryIndex
     *            参照エントリのインデックス
     * @param query
     *            照会
     * @return マッチ
     */
    protected abstract boolean matches(final int entryIndex, final IBiologicalEntry query);

    /**
     * Return whether the query entry lies in the region of the given block of the reference entry.
     *
     * @param i
     *            ブロックのインデックス
     * @param entry
     *            参照エントリ
     * @param query
     *            照会
     * @param blocks
     *            ブロック
     * @return マッチ
     */
    protected abstract boolean matchesBlock(final int i, final IBiologicalEntry entry,
            final IBiologicalEntry query, final IBlock[] blocks);

    /**
     * The region ends at the reference entry's start. Start 1000 with offset 200 gives 800 to
     * 1000, and offset -200 gives 1000 to 1200. With margin 10 and strict bounds, an overlap needs
     * query end > 790 and query start < 1010.
     */
    boolean upstreamOverlap(final int entryIndex, final IBiologicalEntry query) {
        final int entryStart = referenceEntries[entryIndex].getStartByStrand();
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
        // COMPLETELY requires the query to lie strictly inside the widened region; any other
        // coverage kind accepts a partial overlap.
        if (filter.coverageKind.equals(CoverageKind.COMPLETELY)) {
            match = start - margin < query.getStartByStrand()
                    && query.getEndByStrand() < end + margin;
        } else {
            match = start - margin < query.getEndByStrand()
                    && query.getStartByStrand() < end + margin;
        }
        return match;
    }

    /**
     * The region starts at the reference entry's end. End 500 with offset 100 gives 500 to 600,
     * and offset -100 gives 400 to 500. The same strict bounds apply as in upstreamOverlap.
     */
    boolean downstreamOverlap(final int entryIndex, final IBiologicalEntry query) {
        final int entryEnd = referenceEntries[entryIndex].getEndByStrand();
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
            match = start - margin < query.getStartByStrand()
                    && query.getEndByStrand() < end + margin;
        } else {
            match = start - margin < query.getEndByStrand()
                    && query.getStartByStrand() < end + margin;
        }
        return match;
    }

    /**
     * Return whether the query entry lies in the region before the start of the given block.
     *
     * @see #upstreamOverlap(int, IBiologicalEntry)
     * @param blockIndex
     *            インデックス
     * @param entry
     *            エントリ
     * @param query
     *            照会
     * @param blocks
     *            ブロック
     * @return マッチ
     */
    boolean upstreamBlockOverlap(final int blockIndex, final IBiologicalEntry entry,
            final IBiologicalEntry query, final IBlock[] blocks) {

        // The block start is an offset from the entry's getStartByStrand. An entry at 2000 with a
        // block from 10 to 40 makes the region end at 2010, so offset 100 searches 1910 to 2010.
        final int blockStart = blocks[blockIndex].getStart() + entry.getStartByStrand();
        int start;
        int end;
        if (offset >= 0) {
            start = blockStart - offset;
            end = blockStart;
        } else {
            start = blockStart;
            end = blockStart - offset;
        }
        boolean match;
        if (filter.coverageKind.equals(CoverageKind.COMPLETELY)) {
            match = start - margin < query.getStartByStrand()
                    && query.getEndByStrand() < end + margin;
        } else {
            match = start - margin < query.getEndByStrand()
                    && query.getStartByStrand() < end + margin;

        }
        return match;
    }

    /**
     * Return whether the query entry lies in the region after the end of the given block.
     *
     * @see #downstreamOverlap(int, IBiologicalEntry)
     * @param blockIndex
     *            インデックス
     * @param entry
     *            エントリ
     * @param query
     *            照会
     * @param blocks
     *            ブロック
     * @return マッチ
     */
    boolean downstreamBlockOverlap(final int blockIndex, final IBiologicalEntry entry,
            final IBiologicalEntry query, final IBlock[] blocks) {
        // Uses the block end on the same base. An entry at 2000 with a block from 10 to 40 and
        // offset 100 searches 2040 to 2140.
        final int blockEnd = blocks[blockIndex].getEnd() + entry.getStartByStrand();
        int start;
        int end;
        if (offset >= 0) {
            start = blockEnd;
            end = blockEnd + offset;
        } else {
            start = blockEnd + offset;
            end = blockEnd;
        }
        boolean match;
        if (filter.coverageKind.equals(CoverageKind.COMPLETELY)) {
            match = start - margin < query.getStartByStrand()
                    && query.getEndByStrand() < end + margin;
        } else {
            match = start - margin < query.getEndByStrand()
                    && query.getStartByStrand() < end + margin;
        }
        return match;
    }
}
