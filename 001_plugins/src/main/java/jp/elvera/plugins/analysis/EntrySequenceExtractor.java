/*
 * Builds one sequence row per table entry on a chromosome, using the entry's whole span from its
 * strand-dependent start to end rather than its blocks. The window is chosen from filter kind and
 * strand, widened by flank and extension, and clamped to the chromosome. It is stored with forward
 * and reverse-complement FastaSequence text in Object[] rows sized to the column count. The cancel
 * flag is checked before each entry, and a cancel returns the rows built so far.
 */
package jp.elvera.plugins.analysis;

import htsjdk.samtools.reference.ReferenceSequence;
import htsjdk.samtools.util.SequenceUtil;

import java.util.ArrayList;
import java.util.List;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom.Strand;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.plugins.analysis.GetSequence.FilterKind;

/**
 * 分析対象のRegionはブロックごとに切り分けない場合
 */
class EntrySequenceExtractor implements SequenceExtractor {

    private final String chromosome;
    private final ReferenceSequence referenceSequence;
    private final int flank;
    private final int extension;

    final SequenceWorker owner;

    EntrySequenceExtractor(SequenceWorker owner, String chromosome, ReferenceSequence referenceSequence,
                           int flank, int extension) {
        this.owner = owner;
        this.chromosome = chromosome;
        this.referenceSequence = referenceSequence;
        this.flank = flank;
        this.extension = extension;
    }

    @Override
    public List extract() {
        List lines = new ArrayList();
        int length = this.referenceSequence.length();
        // Lower-cased once; every row is cut from this string.
        String base = this.referenceSequence.getBaseString().toLowerCase();

        boolean isMeasurementGenomeTable = owner.sequence.table instanceof MeasurementGenomeTable;

        //染色体上のエントリー
        IBiologicalEntry[] referenceEntries = owner.sequence.table.getEntries(this.chromosome);
        for (IBiologicalEntry entry : referenceEntries) {
            if (owner.isCancelled())
                return lines;
            // Entries with an unknown strand have no upstream or downstream side, so they are
            // skipped for those kinds but kept for OVERLAPPING.
            Strand strand = entry.getStrand();
            //不連続塩基配列の作成可否判定
            if (strand == Strand.UNKNOWN) {
                switch (owner.sequence.filterKind) {
                    case UPSTREAM, DOWNSTREAM -> {
                        continue; //この不連続塩基列は計算から省く
                    }
                }
            }

            int chromStart = entry.getStartByStrand();
            int chromEnd = entry.getEndByStrand();

            int from = -1;
            int to = -1;
            // Example: UPSTREAM on PLUS with extension 200, flank 0 and chromStart 5000 gives 4800
            // to 4999.
            if ((owner.sequence.filterKind == FilterKind.UPSTREAM && strand == Strand.PLUS)
                    || (owner.sequence.filterKind == FilterKind.DOWNSTREAM && strand == Strand.MINUS)) {
                if (this.extension >= 0) {
                    from = chromStart - this.extension - this.flank;
                    to = chromStart + this.flank - 1;
                } else {
                    from = chromStart - this.flank;
                    to = chromStart - this.extension + this.flank - 1;
                }
            } else if ((owner.sequence.filterKind == FilterKind.UPSTREAM && strand == Strand.MINUS)
                    || (owner.sequence.filterKind == FilterKind.DOWNSTREAM && strand == Strand.PLUS)) {
                if (this.extension >= 0) {
                    from = chromEnd - this.flank + 1;
                    to = chromEnd + this.extension + this.flank;
                } else {
                    from = chromEnd + this.extension - this.flank + 1;
                    to = chromEnd + this.flank;
                }
            } else if (owner.sequence.filterKind == FilterKind.OVERLAPPING) {
                // Example: chromStart 500, chromEnd 800 and flank 20 give 480 to 820.
                from = chromStart - this.flank;
                to = chromEnd + this.flank;
            } // それ以外の場合from/to=-1のまま

            //シーケンスの端を超えないようにするための補正
            if (from < 1) {
                from = 1;
            }
            if (to < 1) {
                to = 1;
            }
            // Every window ends within 1..length. Any other filter kind leaves -1/-1, which clamps
            // to 1/1, so no row is made.
            if (from > length) {
                from = length;
            }
            if (to > length) {
                to = length;
            }

            //長さが負の時は配列を作らない
            if (from < to) {
                // 1-based inclusive becomes 0-based end-exclusive: 480..820 becomes substring(479,
                // 820), which is 341 bases.
                String filterBase = base.substring(from - 1, to);
                Object[] line = new Object[owner.sequence.columnNames.length];
                lines.add(line);
                line[0] = isMeasurementGenomeTable ? entry.getID() : entry.getName();
                line[1] = this.chromosome;
                line[2] = from;
                line[3] = to;
                line[4] = strand.toString();

                // These are the entry edges as offsets into filterBase. In the 480..820 example,
                // start is 20 and stop is 320.
                int start = chromStart - from;
                int stop = chromEnd - from;
                //右や下側にずれた場合の補正
                if (start < 0)
                    start = 0;
                int len = filterBase.length();
                if (stop < -1) {
                    stop = -1;
                } else if (stop > len) {
                    stop = len;
                }
                line[5] = new FastaSequence(filterBase, start, stop);
                // Offsets are mirrored as len-1-p. Start 20 and stop 320 in 341 bases become 20
                // and 320 again, with their roles swapped.
                String s = SequenceUtil.reverseComplement(filterBase);
                //リバースコンプリメントの位置の補正
                line[6] = new FastaSequence(s, len - stop - 1, len - start - 1);
            }
        }
        return lines;
    }

}
