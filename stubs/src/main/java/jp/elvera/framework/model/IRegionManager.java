// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface IRegionManager {
    IRegionTree getRegionTree();
    IRegion getSelectedRegion();
    void setSelectedRegion(IRegion region);
    BiologicalEntrySelectionModel getSelectionModel();
}
