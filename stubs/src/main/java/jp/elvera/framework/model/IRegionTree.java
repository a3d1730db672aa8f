// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface IRegionTree {
    void add(IRegion region, RegionItemTreeNode parent);
    void add(String folderName, RegionItemTreeNode parent);
    void addWithoutSavingTreeNode(IRegion region, RegionItemTreeNode parent);
    void saveTreeNode();
    IRegion getRegion(String id);
    void remove(RegionItemTreeNode node);
    /** The root folder node of the region tree (used by the region chooser and pair window). */
    RegionItemTreeNode getRoot();
}
