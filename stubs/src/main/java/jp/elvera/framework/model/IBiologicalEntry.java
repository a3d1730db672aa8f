// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface IBiologicalEntry extends IModel {
    String getChrom();
    int getStart();
    int getEnd();
    int getStartByStrand();
    int getEndByStrand();
    float getScore();
    IChrom.Strand getStrand();
    IBiologicalEntry.IBlock[] getBlocks();
    public interface IBlock {
        int getStart();
        int getEnd();
    }
}
