// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import java.util.Collections;
import java.util.Enumeration;
import java.util.stream.Stream;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/** A node of the series tree: a folder, dataset, measurement list or pathway. toString() is the name. */
public class SeriesItemTreeNode extends DefaultMutableTreeNode {
    private final Kind kind;
    private final String id;
    private final String name;

    public SeriesItemTreeNode(Kind kind, String id, String name) {
        super(name, kind == Kind.FOLDER);
        this.kind = kind;
        this.id = id;
        this.name = name;
    }

    public String getID() { return id; }
    public String getName() { return name; }
    public Kind getKind() { return kind; }
    public boolean isKindOfMeasurementList() { return kind == Kind.MEASUREMENT_LIST || kind == Kind.VALUED_MEASUREMENT_LIST; }

    @Override
    public String toString() { return name; }

    public static Stream<SeriesItemTreeNode> stream(Enumeration<? extends TreeNode> nodes) {
        return Collections.list(nodes).stream().map(SeriesItemTreeNode.class::cast);
    }

    public enum Kind {
        FOLDER, DATASET, MEASUREMENT_LIST, VALUED_MEASUREMENT_LIST, PATHWAY;
    }
}
