// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface IRegionTree {
    void add(IRegion p0, RegionItemTreeNode p1);
    void add(String p0, RegionItemTreeNode p1);
    void addWithoutSavingTreeNode(IRegion p0, RegionItemTreeNode p1);
    void saveTreeNode();
    IRegion getRegion(String p0);
    void remove(RegionItemTreeNode p0);
    /** The root folder node of the region tree (used by the region chooser and pair window). */
    RegionItemTreeNode getRoot();
}
