/*
 * Merges nearby genome-table entries into intervals, per chromosome and strand, and returns them
 * as one region. createIntervals groups each chromosome's entries by strand, or into a single
 * group when strands are ignored, and sorts each group with EntryStartComparator. It then sweeps
 * the group: an entry joins the open interval when it starts no more than maxGap past that
 * interval's end. Otherwise the interval is closed and kept only if it spans at least minSize.
 * Each kept interval gets a running numeric id, a chrom:start-end name, and a score summarized
 * from its members.
 */
package jp.elvera.plugins.analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.Block;
import jp.elvera.framework.model.EntryStartComparator;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionImpl;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;
import org.apache.commons.math3.stat.descriptive.rank.Median;

class IntervalCreator {

    /**
     * The largest distance from an interval's end to the next start that still merges; the run
     * button only passes values above 0.
     */
    private final int maxGap;

    /**
     * Minimum span, measured inclusively as end - start + 1.
     */
    private final int minSize;

    private final StrandTreat strandTreat;

    private final SummaryMethod summaryMode;

    final CreateIntervals	dialog;

    IntervalCreator(CreateIntervals dialog, int maxGap, int minSize, StrandTreat strandTreat,
            SummaryMethod summaryMode) {
        this.dialog = dialog;
        this.maxGap = maxGap;
        this.minSize = minSize;
        this.strandTreat = strandTreat;
        this.summaryMode = summaryMode;
    }

    /**
     * 染色体・ストランドごとに近接したエントリーを区間にまとめます．
     */
    IRegion createIntervals(IGenomeTable table) {

        RegionImpl region = new RegionImpl();
        List<IBiologicalEntry> intervals = new ArrayList<>();
        String[] chroms = table.getChroms();

        List<Float> scores;
        // Interval ids run across all chromosomes and strands, starting at 1.
        int gnid = 0;
        // Becomes true once any positioned entry in the table has a non-NaN score.
        boolean isValued = false;
        EntryStartComparator comparator = new EntryStartComparator();
        // 染色体ごとに処理
        for (String chrom : chroms) {

            MultiValuedMap<IChrom.Strand, IBiologicalEntry> strandMap =
                    groupByStrand(table.getEntries(chrom));

            for (IChrom.Strand strand : strandMap.keySet()) {
                // ソート
                List<IBiologicalEntry> l = (List<IBiologicalEntry>) strandMap.get(strand);
                // Sorting in place changes the map's list, and the sweep depends on this order,
                // since it compares each entry only with the open interval.
                l.sort(comparator);

                // A value of -1 means no interval is open yet in this group.
                int cs = -1;
                int ce = -1;
                scores = new ArrayList<>();
                int count = 0;
                for (IBiologicalEntry me : l) {
                    int s1 = me.getStart();
                    int e1 = me.getEnd();
                    // A missing coordinate (-1) on one side takes the other side's value, making a
                    // one-point entry; for example, start -1 with end 500 becomes 500-500.
                    if (s1 == -1) {
                        s1 = e1;
                    }
                    if (e1 == -1) {
                        e1 = s1;
                    }

                    // Entries with neither start nor end are skipped and count toward nothing.
                    if (s1 == -1) {
                        continue;
                    }// 位置がない場合
                    float score = me.getScore();

                    if (cs == -1) {// 一番最初のみ
                        cs = s1;
                        ce = e1;
                        count = 1;
                        if (!Float.isNaN(score)) {
                            scores.add(score);
                            isValued = true;
                        }
                        continue;
                    }
                    // With maxGap 10 and an open interval ending at 100, an entry starting at 111
                    // opens a new interval because 100 + 10 < 111, while one starting at 110
                    // merges.
                    if (ce + maxGap < s1) {
                        // With minSize 50, the interval 100-148 spans 49 and is dropped, while
                        // 100-149 spans 50 and is kept.
                        if (ce - cs + 1 >= minSize) {
                            IBiologicalEntry entry =
                                    new BiologicalEntry(String.valueOf(++gnid), chrom, cs, ce,
                                            chrom + ":" + cs + "-" + ce, summarize(count, scores),
                                            strand, new Block[0]);
                            intervals.add(entry);
                        }
                        cs = s1;
                        ce = e1;
                        // The score list is reused across intervals, so it is cleared after the
                        // closed interval has been summarized.
                        scores.clear();
                        count = 1;
                        if (!Float.isNaN(score)) {
                            scores.add(score);
                            isValued = true;
                        }
                    } else {
                        // Merging keeps the smaller start and the larger end. A contained entry
                        // leaves the bounds unchanged but still adds to count and scores.
                        cs = cs < s1 ? cs : s1;
                        ce = ce > e1 ? ce : e1;
                        ++count;

                        if (!Float.isNaN(score)) {
                            scores.add(score);
                            isValued = true;
                        }
                    }
                }
                // Closes the last open interval of the group; count stays 0 only when no entry in
                // the group had a position.
                if (count > 0 && ce - cs + 1 >= minSize) {
                    IBiologicalEntry entry = new BiologicalEntry(String.valueOf(++gnid), chrom, cs,
                            ce, chrom + ":" + cs + "-" + ce, summarize(count, scores), strand,
                            new Block[0]);
                    intervals.add(entry);
                }
            }
        }
        region.setEntries(intervals.toArray(new IBiologicalEntry[0]));
        // The region is marked valued when any score was seen, or when the dialog's count button
        // is selected.
        region.setValued(isValued || dialog.countButton.isSelected());

        return region;
    }

    /**
     * COUNT returns the number of merged entries even when none had a score. The other modes use
     * only non-NaN scores and return NaN when there are none.
     */
    private float summarize(int count, List<Float> scores) {
        if (SummaryMethod.COUNT == summaryMode) {
            return count;
        }

        if (scores.size() == 0) {
            return Float.NaN;
        }// スコアがない.
        // The median comes from commons-math; for example, scores 1, 3 and 10 give 3.
        if (SummaryMethod.MEDIAN == summaryMode) {//中央値
            double[] scoresArray = new double[scores.size()];
            int i = 0;
            for (float score : scores) {
                scoresArray[i++] = score;
            }
            return (float) new Median().evaluate(scoresArray);
        }

        // The sum is accumulated in float. MEAN divides it by the number of scores, and any other
        // mode returns the sum itself; for example, 2, 4 and 9 give a mean of 5 or a sum of 15.
        float sum = 0;
        for (float score : scores) {
            sum += score;
        }
        if (SummaryMethod.MEAN == summaryMode) {
            return sum / scores.size();
        }

        return sum;// 合計
    }

    /**
     * With IGNORE, every entry is stored under UNKNOWN, so strands merge together and the output
     * intervals carry UNKNOWN. Otherwise each entry goes under its own strand. An empty array
     * yields an empty map, so that chromosome produces no intervals.
     */
    MultiValuedMap<IChrom.Strand, IBiologicalEntry> groupByStrand(IBiologicalEntry[] items) {
        MultiValuedMap<IChrom.Strand, IBiologicalEntry> map = new ArrayListValuedHashMap<>();
        if (strandTreat == StrandTreat.IGNORE) {
            map.putAll(IChrom.Strand.UNKNOWN, Arrays.asList(items));
        } else {
            for (IBiologicalEntry item : items) {
                map.put(item.getStrand(), item);
            }
        }
        return map;
    }
}
