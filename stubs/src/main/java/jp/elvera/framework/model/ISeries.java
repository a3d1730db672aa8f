// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import jp.elvera.framework.event.MeasurementSelectionModel;

public interface ISeries extends IModel {
    void add(IMeasurementList list, SeriesItemTreeNode parent);
    void add(IPathway pathway, SeriesItemTreeNode parent);
    void addPropertyChangeListener(String propertyName, java.beans.PropertyChangeListener listener);
    IDataset getDataset(String id);
    IMeasurementList getMeasurementList(String id);
    SeriesItemTreeNode getMeasurementListTreeNode();
    MeasurementSelectionModel getMeasurementSelectionModel();
    IPathway getPathway(String id);
    SeriesItemTreeNode getPathwayTreeNode();
    IPlatform getPlatform();
    ISampleSignalMap getSampleSignalMap();
    ISample[] getSamples();
    IDataset getSelectedDataset();
    IMeasurementList getSelectedMeasurementList();
    IPathway getSelectedPathway();
    ISetupParameter[] getSetupParameters();
    boolean isLocked();
    void select(IModel item);
}
