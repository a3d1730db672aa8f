// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.RegionImpl;
import jp.elvera.framework.model.RegionItemTreeNode;

/**
 * The region tree: folders and regions under one root folder, regions by ID. Saving the tree
 * (add, add folder, remove, saveTreeNode) tells the listeners, so a view can refresh.
 */
public class SimpleRegionTree implements IRegionTree {
    private final RegionItemTreeNode root = new RegionItemTreeNode(RegionItemTreeNode.Kind.FOLDER, "regions", "Regions");
    private final Map<String, IRegion> regions = new LinkedHashMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private int lastID;

    public RegionItemTreeNode getRoot() { return root; }

    /** Called after the tree has been saved. */
    public void addTreeListener(Runnable listener) { listeners.add(listener); }

    public void add(IRegion region, RegionItemTreeNode parent) {
        addWithoutSavingTreeNode(region, parent);
        saveTreeNode();
    }

    /** Adds a folder; returns its node (the loader builds folders with it). */
    public RegionItemTreeNode addFolder(String name, RegionItemTreeNode parent) {
        RegionItemTreeNode node = new RegionItemTreeNode(RegionItemTreeNode.Kind.FOLDER, "folder" + (++lastID), name);
        parent.add(node);
        return node;
    }

    public void add(String folderName, RegionItemTreeNode parent) {
        addFolder(folderName, parent);
        saveTreeNode();
    }

    /** Stores the region (an ID is given when it has none) and adds its node under parent. */
    public synchronized void addWithoutSavingTreeNode(IRegion region, RegionItemTreeNode parent) {
        if (region.getID() == null && region instanceof RegionImpl) ((RegionImpl) region).setID("region" + (++lastID));
        regions.put(region.getID(), region);
        RegionItemTreeNode.Kind kind = region.hasValue() ? RegionItemTreeNode.Kind.VALUED_REGION : RegionItemTreeNode.Kind.REGION;
        parent.add(new RegionItemTreeNode(kind, region.getID(), region.getName()));
    }

    public void saveTreeNode() {
        for (Runnable l : listeners) l.run();
    }

    public IRegion getRegion(String id) { return regions.get(id); }

    /** Removes the node with its subtree, and the regions in it. */
    public void remove(RegionItemTreeNode node) {
        for (Object o : Collections.list(node.depthFirstEnumeration())) {
            regions.remove(((RegionItemTreeNode) o).getID());
        }
        ((DefaultMutableTreeNode) node.getParent()).remove(node);
        saveTreeNode();
    }
}
