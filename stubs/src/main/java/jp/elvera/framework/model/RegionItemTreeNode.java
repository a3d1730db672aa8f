// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.Collections;
import java.util.Enumeration;
import java.util.stream.Stream;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/** A node of the region tree: a folder or a region (ID = region ID). toString() is the name. */
public class RegionItemTreeNode extends DefaultMutableTreeNode {
    private final Kind kind;
    private final String id;
    private final String name;

    public RegionItemTreeNode(Kind kind, String id, String name) {
        super(name, kind == Kind.FOLDER);
        this.kind = kind;
        this.id = id;
        this.name = name;
    }

    public String getID() { return id; }
    public String getName() { return name; }
    public Kind getKind() { return kind; }

    @Override
    public String toString() { return name; }

    public static Stream<RegionItemTreeNode> stream(Enumeration<? extends TreeNode> nodes) {
        return Collections.list(nodes).stream().map(RegionItemTreeNode.class::cast);
    }

    public enum Kind {
        FOLDER, REGION, VALUED_REGION;
    }
}
