/*
 * Turns one reference chromosome into sequence rows, one row for each block of each table entry on
 * that chromosome, using the filter kind set on the owning worker's GetSequence. For each block it
 * chooses a 1-based window at the block start or end, based on filter kind and strand. It widens
 * the window by flank and extension, clamps it to the chromosome, and stores the forward and
 * reverse-complement text as FastaSequence values. The worker's cancel flag is checked before each
 * block.
 */
package jp.elvera.plugins.analysis;

import htsjdk.samtools.reference.ReferenceSequence;
import htsjdk.samtools.util.SequenceUtil;

import java.util.ArrayList;
import java.util.List;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom.Strand;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.plugins.analysis.GetSequence.FilterKind;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 分析対象のRegionはブロックごとに切り分けた場合
 */
class BlockSequenceExtractor implements SequenceExtractor {

    private final String chromosome;
    private final ReferenceSequence referenceSequence;
    /**
     * Bases added on both sides of each window. For UPSTREAM or DOWNSTREAM, the window also
     * reaches extension bases away from the block edge, or into the block when extension is
     * negative.
     */
    private final int flank;
    private final int extension;

    final SequenceWorker owner;

    BlockSequenceExtractor(SequenceWorker owner, String chromosome, ReferenceSequence referenceSequence,
                           int flank, int extension) {
        this.owner = owner;
        this.chromosome = chromosome;
        this.referenceSequence = referenceSequence;
        this.flank = flank;
        this.extension = extension;
    }

    /**
     * If the worker is cancelled part way through, it returns the rows built so far, so a
     * cancelled run gives a partial list.
     */
    @Override
    @SuppressWarnings("unchecked") //配列の生成のため
    public List extract() {
        int sequenceLength = this.referenceSequence.length();
        // Lower-cased once per call, so every row is cut from text in the same case.
        String base = this.referenceSequence.getBaseString().toLowerCase();
        /* 位置は1始まりで扱う */
        List ret = new ArrayList();

        // Decided once: column 0 holds entry IDs for measurement tables and entry names otherwise.
        boolean isMeasurementGenomeTable = owner.sequence.table instanceof MeasurementGenomeTable;

        //染色体上のエントリー
        IBiologicalEntry[]  referenceEntries = owner.sequence.table.getEntries(this.chromosome);
        for (IBiologicalEntry referenceEntry : referenceEntries) {

            //不連続塩基配列の作成可否判定
            Strand strand = referenceEntry.getStrand();
            // An unknown strand has no upstream or downstream side, so these entries are skipped
            // for those two kinds but still used for OVERLAPPING.
            if (strand == Strand.UNKNOWN) {
                switch (owner.sequence.filterKind) {
                    case UPSTREAM, DOWNSTREAM -> {
                        continue; //この不連続塩基列は計算から省く
                    }
                }
            }
            IBlock[] subRegions = referenceEntry.getBlocks();
            if (ArrayUtils.isEmpty(subRegions)) //ブロックが存在しないエントリーは計算対象から外す
                continue;
            // Block offsets are relative to this strand-dependent entry start, so blockStart and
            // blockEnd below are absolute chromosome positions.
            int chromStart = referenceEntry.getStartByStrand();

            for (IBlock subRegion : subRegions) {
                if (owner.isCancelled())
                    return ret;
                int blockStart = chromStart + subRegion.getStart();
                int blockEnd = chromStart + subRegion.getEnd();

                int from = -1;
                int to = -1;
                // Example: UPSTREAM on PLUS with extension 100, flank 10 and blockStart 1000 gives
                // 890 to 1009. With extension -50 it gives 990 to 1059, which reaches into the
                // block.
                if ((owner.sequence.filterKind == FilterKind.UPSTREAM && strand == Strand.PLUS)
                        || (owner.sequence.filterKind == FilterKind.DOWNSTREAM && strand == Strand.MINUS)) {
                    if (this.extension >= 0) {
                        from = blockStart - this.extension - this.flank;
                        to = blockStart + this.flank - 1;
                    } else {
                        from = blockStart - this.flank;
                        to = blockStart - this.extension + this.flank - 1;
                    }
                } else if ((owner.sequence.filterKind == FilterKind.UPSTREAM && strand == Strand.MINUS)
                        || (owner.sequence.filterKind == FilterKind.DOWNSTREAM && strand == Strand.PLUS)) {
                    // This window is anchored on the block end. Example: DOWNSTREAM on PLUS with
                    // extension 100, flank 10 and blockEnd 2000 gives 1991 to 2110.
                    if (this.extension >= 0) {
                        from = blockEnd - this.flank + 1;
                        to = blockEnd + this.extension + this.flank;
                    } else {
                        from = blockEnd + this.extension - this.flank + 1;
                        to = blockEnd + this.flank;
                    }
                } else if (owner.sequence.filterKind == FilterKind.OVERLAPPING) {
                    from = blockStart - this.flank;
                    to = blockEnd + this.flank;
                } // それ以外の場合from/to=-1のまま

                //シーケンスの端を超えないようにするための補正
                if (from < 1) {
                    from = 1;
                }
                if (to < 1) {
                    to = 1;
                }
                // Both ends now lie within 1..sequenceLength. A kind not handled above leaves
                // -1/-1, which clamps to 1/1 and so produces no row.
                if (from > sequenceLength) {
                    from = sequenceLength;
                }
                if (to > sequenceLength) {
                    to = sequenceLength;
                }

                //長さが負の時は配列を作らない
                if (from < to) {
                    // A row is built only when from is strictly below to. The array is sized to
                    // the full column list and indexes 0 to 6 are written, so slots past 6 stay
                    // null.
                    Object[] line = new Object[owner.sequence.columnNames.length];
                    ret.add(line);
                    line[0] = isMeasurementGenomeTable ? referenceEntry.getID() : referenceEntry.getName();
                    line[1] = this.chromosome;
                    line[2] = from;
                    line[3] = to;
                    line[4] = strand.toString();
                    // Converts the 1-based inclusive window into Java's 0-based, end-exclusive
                    // substring range.
                    String filterBase = base.substring(from - 1, to);
                    // These are the block edges as offsets into filterBase. In the 890..1009
                    // example, start is 110, and a blockEnd of 1200 gives stop 310, which is
                    // clamped to the length of 120.
                    int start = blockStart - from;
                    int stop = blockEnd - from;
                    //右や下側にずれた場合の補正
                    if (start < 0)
                        start = 0;
                    int length = filterBase.length();
                    if (stop < -1) {
                        stop = -1;
                    } else if (stop > length) {
                        stop = length;
                    }
                    line[5] = new FastaSequence(filterBase, start, stop);
                    // For the reversed text, an offset p in a string of length L becomes L-1-p, so
                    // start and stop swap roles.
                    String s = SequenceUtil.reverseComplement(filterBase);
                    //リバースコンプリメントの位置の補正
                    line[6] = new FastaSequence(s, length - stop - 1, length - start - 1);
                }
            }
        }
        return ret;
    }

}
