/*
 * Builds region entries by matching query entries against reference entries. In flank or overlap
 * mode, each reference entry, or each of its blocks, yields a window, and every window that some
 * sorted query entry overlaps becomes one scored result entry. In bin mode, the query entries are
 * instead tiled into fixed-size 1-based bins. summarizeRegion works on queryGenome, while
 * summarizeRegions repeats the same filter once for each element of regions. The find methods
 * share nextId and scanStart with findOverlapEntry, so one instance must not run two computations
 * at once. They poll the worker given to setWorker and return partial results when it is
 * cancelled.
 */
package jp.elvera.plugins.analysis;

import static jp.elvera.framework.model.IChrom.Strand.MINUS;
import static jp.elvera.framework.model.IChrom.Strand.PLUS;
import static jp.elvera.plugins.analysis.FilterKind.DOWNSTREAM;
import static jp.elvera.plugins.analysis.FilterKind.UPSTREAM;
import static jp.elvera.plugins.analysis.ScoreAggregate.SUM;
import static jp.elvera.plugins.analysis.StrandTreat.CONSIDER;
import static jp.elvera.plugins.analysis.StrandTreat.IGNORE;
import static jp.elvera.plugins.common.SearchModeKind.BLOCKS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingWorker;

import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.Block;
import jp.elvera.framework.model.EntryEndComparator;
import jp.elvera.framework.model.EntryStartComparator;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionImpl;
import jp.elvera.plugins.common.SearchModeKind;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.math3.stat.descriptive.rank.Median;

class RegionSummarizer {

    /**
     * Selects the find method, and for UPSTREAM and DOWNSTREAM it also decides, together with the
     * strand, which end of a reference entry anchors the window.
     */
    private final FilterKind filterKind;

    /**
     * Reference table whose chromosomes and entries define the windows in flank and overlap mode;
     * bin mode never reads it.
     */
    private final IGenomeTable genome;

    private final IGenomeTable queryGenome;

    private final SearchModeKind searchMode;

    /**
     * In flank mode, a non-negative offset widens the window further beyond the anchor on the
     * flank side, and a negative one widens it across the anchor instead; see the worked numbers
     * in findFlankEntries.
     */
    private final int offset;

    /**
     * Padding around the anchor in flank mode, and on both sides of an entry or block in overlap
     * mode.
     */
    private final int width;

    private final ScoreAggregate aggregate;

    private final StrandTreat strandTreat;

    /**
     * When true, each query entry's score counts only in proportion to the part of the window or
     * bin that it covers.
     */
    private final boolean weighted;

    /**
     * Bin length in bin mode; findBinEntries rejects zero or negative values.
     */
    private final int binSize;

    private final boolean valued;

    private final IRegion[] regions;

    private final String name;

    /**
     * Counter behind the "IDn" names of flank and overlap results. findFlankEntries and
     * findOverlapEntries both restart it at 1, so each region in summarizeRegions again starts at
     * ID1.
     */
    private int nextId;

    /**
     * Index into the current sorted query array where findOverlapEntry starts scanning. The find
     * methods reset it, and findOverlapEntry moves it forward to the first hit.
     */
    private int scanStart;

    private Median median;

    /**
     * Worker whose isCancelled flag the find loops poll; while it is null, the loops never stop
     * early.
     */
    private SwingWorker worker;

    /**
     * オブジェクトを生成する。
     *
     * @param filterKind フィルタ種別
     * @param genome リファレンス・ゲノム
     * @param queryGenome クエリ・ゲノム
     * @param valued valued
     * @param regions 領域
     * @param name リージョン名
     * @param searchMode 探索モード
     * @param offset offset
     * @param width width
     * @param aggregate 集計方法
     * @param weighted 重み付けするか
     * @param strandTreat strandTreat
     * @param binSize binSize
     */
    public RegionSummarizer(FilterKind filterKind, IGenomeTable genome, IGenomeTable queryGenome, boolean valued, IRegion[] regions, String name, SearchModeKind searchMode, int offset, int width, ScoreAggregate aggregate, boolean weighted, StrandTreat strandTreat, int binSize) {
        this.filterKind = filterKind;
        this.genome = genome;
        this.queryGenome = queryGenome;
        this.valued = valued;
        this.regions = regions;
        this.name = name;
        this.searchMode = searchMode;
        this.offset = offset;
        this.width = width;
        this.aggregate = aggregate;
        this.weighted = weighted;
        this.strandTreat = strandTreat;
        this.binSize = binSize;
    }

    /**
     * 現在実行中のワーカーを設定する。
     *
     * @param worker ワーカー
     */
    public void setWorker(SwingWorker worker) {
        this.worker = worker;
    }

    /**
     * リファレンス・ゲノムを取得する。
     *
     * @return リファレンス・ゲノム
     */
    public IGenomeTable getGenome() {
        return genome;
    }

    /**
     * クエリ・ゲノムを取得する。
     *
     * @return クエリ・ゲノム
     */
    public IGenomeTable getQueryGenome() {
        return queryGenome;
    }

    /**
     * 探索モードを取得する。
     *
     * @return 探索モード
     */
    public SearchModeKind getSearchMode() {
        return searchMode;
    }

    /**
     * offset
     *
     * @return offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * width
     *
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * 集計方法
     *
     * @return 集計方法
     */
    public ScoreAggregate getAggregate() {
        return aggregate;
    }

    /**
     * strandTreat
     *
     * @return strandTreat
     */
    public StrandTreat getStrandTreat() {
        return strandTreat;
    }

    /**
     * binSize
     *
     * @return binSize
     */
    public int getBinSize() {
        return binSize;
    }

    /**
     * valued
     *
     * @return valued
     */
    public boolean isValued() {
        return valued;
    }

    /**
     * regions
     *
     * @return regions
     */
    public IRegion[] getRegions() {
        return regions;
    }

    /**
     * リージョン名を取得する。
     *
     * @return リージョン名
     */
    public String getName() {
        return name;
    }

    /**
     * 領域を抽出する。
     *
     * @return 領域
     */
    IRegion summarizeRegion() {
        List list = null;
        switch (filterKind) {
            case UPSTREAM:
            case DOWNSTREAM:
                list = findFlankEntries(queryGenome, filterKind);
                break;
            case OVERLAPPING:
                list = findOverlapEntries(queryGenome);
                break;
            case BIN:
                list = findBinEntries(queryGenome);
                break;
            default:
                break;
        }

        // No name is set on this region, because SingleRegionWorker names it from its tree path.
        RegionImpl region = new RegionImpl();
        region.setEntries((IBiologicalEntry[])list.toArray(new IBiologicalEntry[0]));
        region.setValued(true);
        return region;
    }

    /**
     * 複数の領域を指定して抽出を行う。
     *
     * @return 領域
     */
    List summarizeRegions() {
        // Produces one output region per input region, in input order, each carrying its source
        // region's name and marked valued.
        List regionList = new ArrayList();
        List list;

        for (IRegion region1 : regions) {
            list = null;

            switch (filterKind) {
                case UPSTREAM:
                case DOWNSTREAM:
                    list = findFlankEntries(region1, filterKind);
                    break;
                case OVERLAPPING:
                    list = findOverlapEntries(region1);
                    break;
                case BIN:
                    list = findBinEntries(region1);
                    break;
                default:
                    break;
            }

            RegionImpl region = new RegionImpl();
            region.setName(region1.getName());
            region.setEntries((IBiologicalEntry[])list.toArray(new IBiologicalEntry[0]));
            region.setValued(true);
            regionList.add(region);
        }

        return regionList;
    }

    /**
     * Only PLUS and MINUS reference entries get windows; reference entries with any other strand
     * land under UNKNOWN in splitByStrand and are never visited here.
     */
    private List findFlankEntries(IGenomeTable queryGenome, FilterKind filterKind) {
        this.nextId = 1;
        List list = new ArrayList();

        for (String chrom : genome.getChroms()) {
            Map refEntryMap = splitByStrand(genome.getEntries(chrom));
            // Query entries are grouped by strand, or put into a single UNKNOWN group when
            // strandTreat is IGNORE.
            Map queryEntryMap = this.entriesForChrom(queryGenome, strandTreat, chrom);

            for (IChrom.Strand refStrand : new IChrom.Strand[]{PLUS, MINUS}) {
                IBiologicalEntry[] refEntries = (IBiologicalEntry[]) refEntryMap.get(refStrand);
                Comparator comparator = this.flankComparator(filterKind, refStrand);
                // Sorting on the window's anchor makes the windows ascend, so the forward-moving
                // scanStart stays valid.
                Arrays.sort(refEntries, comparator);

                for (Map.Entry entry : (Set<Map.Entry>) queryEntryMap.entrySet()) {
                    IChrom.Strand queryStrand = (IChrom.Strand) entry.getKey();
                    // With CONSIDER, only the query group of the same strand is scanned; with
                    // IGNORE, the single UNKNOWN group is scanned for both reference strands.
                    if(strandTreat == CONSIDER && !refStrand.equals(queryStrand)) {
                        continue;
                    }
                    IBiologicalEntry[] queryEntries = (IBiologicalEntry[]) entry.getValue();
                    if (ArrayUtils.isEmpty(queryEntries)) {
                        continue;
                    }
                    // The start order is required, because findOverlapEntry stops at the first
                    // query entry that starts after the window.
                    Arrays.sort(queryEntries, new EntryStartComparator());
                    // Reset once per query list, not per reference entry: the windows ascend with
                    // the reference entries and the query entries are sorted by start, so an entry
                    // before scanStart ended before an earlier window began.
                    this.scanStart = 0;

                    for (IBiologicalEntry refEntry : refEntries) {
                        // On cancellation, the windows found so far are returned as the result.
                        if (worker != null && worker.isCancelled()) {
                            return list;
                        }
                        if (!isValidEntry(refEntry)) {
                            continue;
                        }

                        if (searchMode == BLOCKS) {
                            // Blocks of a later entry can lie before those of an earlier one, so
                            // the scan restarts for each entry.
                            this.scanStart = 0;
                            int begin, end;
                            IBiologicalEntry.IBlock[] blocks = refEntry.getBlocks();
                            int refEntryStart = refEntry.getStart();

                            // Block coordinates are offsets from the entry start, so each block
                            // gets its own window anchored at refEntryStart plus the block's start
                            // or end.
                            for (IBiologicalEntry.IBlock block : blocks) {
                                if ((filterKind == UPSTREAM && refStrand == PLUS) || ((filterKind == DOWNSTREAM && refStrand == MINUS))) {
                                    if (offset >= 0) {
                                        begin = refEntryStart + block.getStart() - offset - width;
                                        end = refEntryStart + block.getStart() + width - 1;
                                    } else {
                                        begin = refEntryStart + block.getStart() - width;
                                        end = refEntryStart + block.getStart() - offset + width - 1;
                                    }
                                } else if (offset >= 0) {
                                    begin = refEntryStart + block.getEnd() - width + 1;
                                    end = refEntryStart + block.getEnd() + offset + width;
                                } else {
                                    begin = refEntryStart + block.getEnd() + offset - width + 1;
                                    end = refEntryStart + block.getEnd() + width;
                                }
                                IBiologicalEntry overlapEntry = findOverlapEntry(queryEntries, begin, end, chrom, refStrand, refEntry.getName());
                                if (overlapEntry != null) {
                                    list.add(overlapEntry);
                                }

                            }
                        } else {
                            int begin, end;
                            // Start-anchored window, e.g. start 1000, width 50 and offset 200 give
                            // 750..1049, while offset -200 gives 950..1249.
                            if ((filterKind == UPSTREAM && refStrand == PLUS) || ((filterKind == DOWNSTREAM && refStrand == MINUS))) {
                                if (offset >= 0) {
                                    begin = refEntry.getStart() - offset - width;
                                    end = refEntry.getStart() + width - 1;
                                } else {
                                    begin = refEntry.getStart() - width;
                                    end = refEntry.getStart() - offset + width - 1;
                                }
                            } else if (offset >= 0) {
                                // End-anchored window, e.g. end 2000, width 50 and offset 200 give
                                // 1951..2250, while offset -200 gives 1751..2050.
                                begin = refEntry.getEnd() - width + 1;
                                end = refEntry.getEnd() + offset + width;
                            } else {
                                begin = refEntry.getEnd() + offset - width + 1;
                                end = refEntry.getEnd() + width;
                            }
                            // Each window that has at least one overlapping query entry adds
                            // exactly one result entry, whatever the number of hits.
                            IBiologicalEntry overlapEntry = findOverlapEntry(queryEntries, begin, end, chrom, refStrand, refEntry.getName());
                            if (overlapEntry != null) {
                                list.add(overlapEntry);
                            }

                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Upstream on PLUS and downstream on MINUS both flank the entry's start, so they sort by
     * start; the other two combinations flank the end and sort by end.
     */
    private Comparator flankComparator(FilterKind filterKind, IChrom.Strand refStrand) {
        return (((filterKind == FilterKind.UPSTREAM && refStrand == PLUS) || (filterKind == FilterKind.DOWNSTREAM && refStrand == MINUS))
                    ? new EntryStartComparator()
                    : new EntryEndComparator());
    }

    /**
     * 指定されたエントリと重なるエントリを抽出する。
     *
     * @return 抽出されたエントリ
     */
    private List findOverlapEntries(IGenomeTable queryGenome) {
        List list = new ArrayList();
        this.nextId = 1;

        for (String chrom : genome.getChroms()) {
            Map refEntryMap = splitByStrand(genome.getEntries(chrom));
            Map queryEntryMap = this.entriesForChrom(queryGenome, strandTreat, chrom);

            // Unlike findFlankEntries, this visits every Strand value, so UNKNOWN reference
            // entries are matched as well.
            for (IChrom.Strand refStrand : IChrom.Strand.values()) {
                IBiologicalEntry[] refEntries = (IBiologicalEntry[]) refEntryMap.get(refStrand);
                Arrays.sort(refEntries, new EntryStartComparator());

                for (Map.Entry entry : (Set<Map.Entry>) queryEntryMap.entrySet()) {
                    IChrom.Strand queryStrand = (IChrom.Strand) entry.getKey();
                    if(strandTreat == CONSIDER && !refStrand.equals(queryStrand)) {
                        continue;
                    }
                    IBiologicalEntry[] queryEntries = (IBiologicalEntry[]) entry.getValue();
                    if (ArrayUtils.isEmpty(queryEntries)) {
                        continue;
                    }

                    Arrays.sort(queryEntries, new EntryStartComparator());

                    for (IBiologicalEntry refEntry : refEntries) {
                        if (worker != null && worker.isCancelled()) {
                            return list;
                        }
                        // Reset for each reference entry, so every entry scans the query array
                        // from index 0 again, while the blocks of one entry share the cursor.
                        this.scanStart = 0;
                        if (!isValidEntry(refEntry)) {
                            continue;
                        }

                        if (searchMode == BLOCKS) {
                            IBiologicalEntry.IBlock[] blocks = refEntry.getBlocks();
                            int refEntryStart = refEntry.getStart();
                            int begin;
                            int end;

                            for (IBiologicalEntry.IBlock block : blocks) {
                                // Each block becomes a window, widened by width on both sides,
                                // after its relative coordinates are shifted by the entry start.
                                begin = refEntryStart + block.getStart() - width;
                                end = refEntryStart + block.getEnd() + width;
                                IBiologicalEntry overlapEntry = findOverlapEntry(queryEntries, begin, end, chrom, refStrand, refEntry.getName());
                                if (overlapEntry != null) {
                                    list.add(overlapEntry);
                                }

                            }
                        } else {
                            // For example, entry 1000-2000 with width 50 gives the window
                            // 950..2050.
                            int begin = refEntry.getStart() - width;
                            int end = refEntry.getEnd() + width;
                            IBiologicalEntry overlapEntry = findOverlapEntry(queryEntries, begin, end, chrom, refStrand, refEntry.getName());
                            if (overlapEntry != null) {
                                list.add(overlapEntry);
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Collects every query entry that overlaps the closed interval begin..end. It returns one new
     * entry spanning exactly that window, named after the reference entry, scored over the hits,
     * with the given strand and null blocks, or null when nothing overlaps.
     */
    private IBiologicalEntry findOverlapEntry(IBiologicalEntry[] queryEntries, int begin, int end, String chrom, IChrom.Strand strand, String name) {
        List entryList = new ArrayList();

        boolean findOverlapFlag = false;
        for (int i = this.scanStart, len = queryEntries.length; i < len; i++) {
            IBiologicalEntry queryEntry = queryEntries[i];
            if (!isValidEntry(queryEntry)) {
                continue;
            }
            // Closed-interval test: query 100-200 overlaps window 200-300, because 100 <= 300 and
            // 200 <= 200.
            if (queryEntry.getStart() <= end && begin <= queryEntry.getEnd()) {
                entryList.add(queryEntry);

                if (!findOverlapFlag) {
                    findOverlapFlag = true;
                    // Only the first hit moves the cursor, so the next window starts scanning at
                    // the earliest entry that overlapped this one.
                    this.scanStart = i;
                }
            } else if (queryEntry.getStart() > end) {
                // The entries are sorted by start, so no later entry can overlap once one starts
                // after end.
                break;
            }
        }

        if (entryList.size() > 0) {
            float score = scoreForRange(entryList, begin, end);
            // Successive hits within one find call are named ID1, ID2 and so on.
            return new BiologicalEntry("ID" + nextId++, chrom, begin, end, name, score, strand, null);
        } else {
            return null;
        }
    }

    /**
     * With IGNORE, all entries of the chromosome go under the single UNKNOWN key; otherwise they
     * are split into PLUS, MINUS and UNKNOWN.
     */
    private Map entriesForChrom(IGenomeTable query, StrandTreat strandTreat, String chrom) {
        Map entryMap;
        if (strandTreat == IGNORE) {
            entryMap = new HashMap();
            entryMap.put(IChrom.Strand.UNKNOWN, query.getEntries(chrom));
        } else {
            entryMap = splitByStrand(query.getEntries(chrom));
        }
        return entryMap;
    }

    /**
     * Walks the chromosomes of the given query table and fills bins only where query entries lie,
     * so empty bins produce no entry.
     */
    private List findBinEntries(IGenomeTable queryGenome) {
        if (this.binSize <= 0) {
            throw new IllegalArgumentException("Bin size must be greater than zero.");
        }
        List list = new ArrayList();
        String[] chroms = queryGenome.getChroms();
        // This local counter shadows the nextId field, so bin entries are named "1", "2" and so
        // on, restarting with every call.
        int nextId = 0;

        for (String chrom : chroms) {
            Map queryEntryMap = this.entriesForChrom(queryGenome, strandTreat, chrom);

            for (Map.Entry <IChrom.Strand, IBiologicalEntry[]> entry : (Set<Map.Entry>) queryEntryMap.entrySet()) {
                if (worker != null && worker.isCancelled()) {
                    return list;
                }
                IChrom.Strand qstrand = entry.getKey();
                IBiologicalEntry[] queryEntries = entry.getValue();
                // A new map for each strand group keeps bins of different strands apart, while
                // equal BinKeys merge the entries that share a bin.
                Map binMap = new HashMap();
                int start;
                int end;

                for (IBiologicalEntry queryEntry : queryEntries) {
                    if (worker != null && worker.isCancelled()) {
                        return list;
                    }
                    start = queryEntry.getStart();
                    end = queryEntry.getEnd();
                    if (!isValidEntry(queryEntry)) {
                        continue;
                    }

                    // An entry spanning 150-320 with binSize 100 starts at bin 101 and lands in
                    // bins 101-200, 201-300 and 301-400.
                    long binBegin = binStart(start, binSize);
                    // binBegin is a long, so stepping past an end near Integer.MAX_VALUE cannot
                    // wrap around and loop forever.
                    while (binBegin <= end) {
                        if (worker != null && worker.isCancelled()) {
                            return list;
                        }
                        // The sum is computed in long and capped, so the last bin ends at
                        // Integer.MAX_VALUE instead of overflowing.
                        int binEnd = (int)Math.min(binBegin + (binSize - 1), Integer.MAX_VALUE);

                        ((List) binMap.computeIfAbsent(new BinKey(this, chrom, (int)binBegin, binEnd), (key) -> new ArrayList())).add(queryEntry);

                        binBegin += binSize;
                    }
                }

                // HashMap iteration order applies here, so the bins come out in no particular
                // positional order.
                for (Map.Entry binEntry : (Set<Map.Entry>) binMap.entrySet()) {
                    BinKey binKey = (BinKey) binEntry.getKey();
                    List value = (List) binEntry.getValue();
                    float score = scoreForRange(value, binKey.getStart(), binKey.getEnd());
                    list.add(new BiologicalEntry(String.valueOf(++nextId), chrom, binKey.getStart(), binKey.getEnd(), binKey.getName(), score, qstrand, new Block[0]));
                }
            }
        }

        return list;
    }

    /**
     * Rejects entries with a negative start, an end of zero or less, or an end before the start;
     * for example, 0-0 is rejected.
     */
    private static boolean isValidEntry(IBiologicalEntry entry) {
        return entry.getStart() >= 0 && entry.getEnd() > 0 && entry.getEnd() >= entry.getStart();
    }

    private float scoreForRange(List entries, int start, int end) {
        if (weighted) {
            return weightedScore(entries, start, end);
        } else {
            return aggregateScores(entries);
        }
    }

    /**
     * For hit scores 2, NaN and 4, COUNT gives 3, SUM gives 6, MEAN gives 3 and MEDIAN gives 3.
     * The non-finite scores are dropped from every case except COUNT.
     */
    private float aggregateScores(List entries) {
        switch (aggregate) {
            case COUNT:
                return entries.size();
            case MEDIAN:
                int i = 0;
                // Finite scores are packed into the front of the array, and only the first i slots
                // are used.
                double[] scores = new double[entries.size()];
                for (IBiologicalEntry entry : (List<IBiologicalEntry>) entries) {
                    float score = entry.getScore();
                    if (Float.isNaN(score) || Float.isInfinite(score)) {
                        continue;
                    }
                    scores[i++] = score;
                }
                if (i == 0) {
                    // NaN signals that no hit had a finite score.
                    return Float.NaN;
                }
                return (float) getMedian().evaluate(scores, 0, i);
            case SUM:
            case MEAN:
                float sum = 0;
                int c = 0;
                for (IBiologicalEntry entry : (List<IBiologicalEntry>) entries) {
                    float score = entry.getScore();
                    if(Float.isNaN(score) || Float.isInfinite(score)) {
                        continue;
                    }
                    c++;
                    sum += score;
                }
                if (c == 0) {
                    return Float.NaN;
                }
                if (aggregate == SUM) {
                    return sum;
                } else {
                    return sum / c;
                }
            default:
                return Float.NaN;
        }
    }

    /**
     * Each finite score is scaled by the covered fraction of the window. For example, window
     * 1..100 and entry 51-150 with score 4 are clipped to 51..100, so r is 50, the weighted score
     * is 2.0 and the fraction is 0.5.
     */
    private float weightedScore(List entries, int start, int end) {
        int range = end - start + 1;
        double sum = 0;
        double c = 0;
        int j = 0;

        double[] scores = new double[entries.size()];
        for (IBiologicalEntry entry : (List<IBiologicalEntry>) entries) {
            float score = entry.getScore();
            if(Float.isNaN(score) || Float.isInfinite(score)) {
                continue;
            }
            int s = entry.getStart();
            if (s < start) {
                s = start;
            }
            int e = entry.getEnd();
            if (e > end) {
                e = end;
            }
            // Every entry passed in overlaps the window, so after clipping r is at least 1.
            int r = e - s + 1;

            scores[j++] = (double) score * r / range;
            sum += (double) score * r / range;
            // c adds up the covered fractions, so COUNT returns this coverage sum instead of a
            // plain count.
            c += (double) r / range;
        }

        if(j == 0) {
            return Float.NaN;
        }

        switch (aggregate) {
            case COUNT:
                return (float) c;
            case SUM:
                return (float) sum;
            case MEAN:
                // Divides by the number of finite-score entries, not by the coverage sum.
                return (float) sum / j;
            case MEDIAN:
                return (float) getMedian().evaluate(scores, 0, j);
            default:
                throw new UnsupportedOperationException(aggregate + "is not supported.");
        }
    }

    /**
     * Creates a single Median lazily and reuses it for every median that this instance computes.
     */
    private Median getMedian() {
        if (this.median == null) {
            this.median = new Median();
        }
        return this.median;
    }

    /**
     * Always returns the three keys PLUS, MINUS and UNKNOWN, even with empty arrays, and any
     * strand other than PLUS or MINUS goes to UNKNOWN, keeping the input order.
     */
    private Map splitByStrand(IBiologicalEntry[] entries) {
        Map map = new HashMap();
        List pl = new ArrayList();
        List mi =  new ArrayList();
        List un = new ArrayList();

        for (IBiologicalEntry entry : entries) {
            switch (entry.getStrand()) {
                case PLUS:
                    pl.add(entry);
                    break;
                case MINUS:
                    mi.add(entry);
                    break;
                default:
                    un.add(entry);
                    break;
            }
        }

        map.put(PLUS, pl.toArray(new IBiologicalEntry[0]));
        map.put(MINUS, mi.toArray(new IBiologicalEntry[0]));
        map.put(IChrom.Strand.UNKNOWN, un.toArray(new IBiologicalEntry[0]));

        return map;
    }

    /**
     * Bins are 1-based: [1..b], [b+1..2b] and so on. For example, b=100 and p=250 give 250-49=201,
     * p=100 gives 1, and p=0 is clamped to 1.
     */
    private static int binStart(int p, int b) {
        p = Math.max(p, 1);

        return (p - (p - 1) % b);
    }

}
