// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;

/**
 * Plain chooser over the series' measurement list tree (subclasses pick another tree). The
 * proposed name for saving is the component name (setName).
 */
public class SeriesItemChooser extends JComponent {
    TreeNode root;
    private TreePath selectedPath;
    private boolean folderMode;

    public SeriesItemChooser(ISeries series) {
        this.root = series.getMeasurementListTreeNode();
    }

    public TreePath getSelectedPath() {
        return selectedPath;
    }

    public void setSelectedPath(TreePath selectedPath) {
        this.selectedPath = selectedPath;
    }

    /** ITEM picks items (what the open dialog does by default); FOLDER makes it pick a folder. */
    public void setSelectionMode(SeriesItemChooser.SelectionMode selectionMode) {
        this.folderMode = selectionMode == SelectionMode.FOLDER;
    }

    public int showOpenDialog(Component owner) {
        return show(owner, "Open", false);
    }

    public int showSaveDialog(Component owner) {
        return show(owner, "Save", true);
    }

    private int show(Component owner, String title, boolean save) {
        TreePath path = TreeChooserDialog.choose(owner, title, root, selectedPath, save || folderMode, folderMode, getName(),
                n -> n instanceof SeriesItemTreeNode && ((SeriesItemTreeNode) n).getKind() == SeriesItemTreeNode.Kind.FOLDER);
        if (path == null) {
            return JFileChooser.CANCEL_OPTION;
        }
        selectedPath = path;
        return JFileChooser.APPROVE_OPTION;
    }

    public enum SelectionMode {
        ITEM, FOLDER;
    }
}
