// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import jp.elvera.framework.event.MeasurementSelectionModel;

public interface ISeries extends IModel {
    void add(IMeasurementList p0, SeriesItemTreeNode p1);
    void add(IPathway p0, SeriesItemTreeNode p1);
    void addPropertyChangeListener(String p0, java.beans.PropertyChangeListener p1);
    IDataset getDataset(String p0);
    IMeasurementList getMeasurementList(String p0);
    SeriesItemTreeNode getMeasurementListTreeNode();
    MeasurementSelectionModel getMeasurementSelectionModel();
    IPathway getPathway(String p0);
    SeriesItemTreeNode getPathwayTreeNode();
    IPlatform getPlatform();
    ISampleSignalMap getSampleSignalMap();
    ISample[] getSamples();
    IDataset getSelectedDataset();
    IMeasurementList getSelectedMeasurementList();
    IPathway getSelectedPathway();
    ISetupParameter[] getSetupParameters();
    boolean isLocked();
    void select(IModel p0);
}
