// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface ICorrelationSelectionModel {
    String getName();
    float getCorrelation();
    String getHorizontalLabel();
    String getVerticalLabel();
    float[] getHorizontalScores();
    float[] getVerticalScores();
}
