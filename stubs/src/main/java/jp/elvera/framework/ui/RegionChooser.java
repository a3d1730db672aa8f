// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.RegionItemTreeNode;

/**
 * Plain save chooser over the region tree. By default the result ends in a new node holding the
 * chosen name (the component name is proposed); in FOLDER mode it ends in the chosen folder.
 */
public class RegionChooser extends JComponent {
    private final IRegionTree regionTree;
    private TreePath selectedPath;
    private RegionChooser.SelectionMode selectionMode;

    public RegionChooser(IRegionTree regionTree) {
        this.regionTree = regionTree;
    }

    public TreePath getSelectedPath() {
        return selectedPath;
    }

    public void setSelectionMode(RegionChooser.SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }

    public int showSaveDialog(Component owner) {
        TreePath path = TreeChooserDialog.choose(owner, "Save", regionTree.getRoot(), null, true,
                selectionMode == SelectionMode.FOLDER, getName(),
                n -> n instanceof RegionItemTreeNode && ((RegionItemTreeNode) n).getKind() == RegionItemTreeNode.Kind.FOLDER);
        if (path == null) {
            return JFileChooser.CANCEL_OPTION;
        }
        selectedPath = path;
        return JFileChooser.APPROVE_OPTION;
    }

    public enum SelectionMode {
        FOLDER;
    }
}
