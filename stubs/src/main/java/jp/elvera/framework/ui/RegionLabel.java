// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionItemTreeNode;

/** Label taking a region dropped from the region tree; fires "regionLabel.region". */
public class RegionLabel extends DropLabel<IRegion> {
    public RegionLabel(IRegion region) {
        super("regionLabel.region", region);
    }

    @Override
    IRegion resolve(Object node) {
        if (node instanceof RegionItemTreeNode
                && (((RegionItemTreeNode) node).getKind() == RegionItemTreeNode.Kind.REGION
                        || ((RegionItemTreeNode) node).getKind() == RegionItemTreeNode.Kind.VALUED_REGION)) {
            return SubioPlatform.getInstance().getRegionManager().getRegionTree().getRegion(((RegionItemTreeNode) node).getID());
        }
        return null;
    }

    public IRegion getRegion() {
        return getItem();
    }

    public void setRegion(IRegion region) {
        setItem(region);
    }
}
