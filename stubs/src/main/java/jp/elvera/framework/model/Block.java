// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

/** A block (exon): start and end are offsets from the entry's getStartByStrand(). */
public class Block implements IBiologicalEntry.IBlock {
    private final int start;
    private final int end;

    public Block(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() { return start; }
    public int getEnd() { return end; }
}
