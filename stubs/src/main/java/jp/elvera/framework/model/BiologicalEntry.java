// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

/**
 * A genomic entry. Coordinates are 1-based and inclusive; block coordinates are offsets from
 * getStartByStrand(), which in this stand-in equals getStart() (and getEndByStrand() getEnd()).
 */
public class BiologicalEntry implements IBiologicalEntry {
    private final String id;
    private final String chrom;
    private final int start;
    private final int end;
    private final String name;
    private final float score;
    private final IChrom.Strand strand;
    private final IBiologicalEntry.IBlock[] blocks;

    /** An entry without ID, name, score (NaN), strand (UNKNOWN) or blocks; its ID and name read chrom:start-end. */
    public BiologicalEntry(String chrom, int start, int end) {
        this(chrom + ":" + start + "-" + end, chrom, start, end, chrom + ":" + start + "-" + end, Float.NaN, IChrom.Strand.UNKNOWN, new IBiologicalEntry.IBlock[0]);
    }

    public BiologicalEntry(String id, String chrom, int start, int end, String name, float score, IChrom.Strand strand, IBiologicalEntry.IBlock[] blocks) {
        this.id = id;
        this.chrom = chrom;
        this.start = start;
        this.end = end;
        this.name = name;
        this.score = score;
        this.strand = strand;
        this.blocks = blocks == null ? new IBiologicalEntry.IBlock[0] : blocks;
    }

    public String getID() { return id; }
    public String getName() { return name; }
    public String getChrom() { return chrom; }
    public int getStart() { return start; }
    public int getEnd() { return end; }
    public int getStartByStrand() { return start; }
    public int getEndByStrand() { return end; }
    public float getScore() { return score; }
    public IChrom.Strand getStrand() { return strand; }
    public IBiologicalEntry.IBlock[] getBlocks() { return blocks; }

    @Override
    public String toString() { return name; }
}
