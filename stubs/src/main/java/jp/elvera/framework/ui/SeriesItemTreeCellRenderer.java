// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.elvera.framework.model.SeriesItemTreeNode;

/** Tree renderer for series items: folders show folder icons even when empty. */
public class SeriesItemTreeCellRenderer extends DefaultTreeCellRenderer {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        boolean folder = value instanceof SeriesItemTreeNode && ((SeriesItemTreeNode) value).getKind() == SeriesItemTreeNode.Kind.FOLDER;
        return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf && !folder, row, hasFocus);
    }
}
