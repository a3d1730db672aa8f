package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode.Kind;

/**
 * Loads the selected pathway if an actual pathway is currently selected, closing the dialog once loaded. If the
 * pathway fails to load, displays a warning and continues.
 */
final class OpenPathwayAction extends AbstractAction {

    /** The window this action is bound to. */
    final OpenPathwayWindow window;

    /**
     * Creates a new instance of {@code OpenPathwayAction}.
     *
     * @param window
     *            The window this action is bound to
     */
    public OpenPathwayAction(OpenPathwayWindow window) {
        super("Open");
        this.window = window;
        // Starts disabled; it has to be enabled elsewhere when a node is selected.
        setEnabled(false);
    }

    /**
     * Attempts to load the selected pathway.
     *
     * @param e
     *            The ActionEvent describing this action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        final TreePath selectionPath = window.tree.getSelectionPath();
        if (selectionPath == null)
            return;
        final SeriesItemTreeNode selectedNode = (SeriesItemTreeNode) selectionPath.getLastPathComponent();
        // A selection that is not a pathway node does nothing.
        if (selectedNode.getKind() == Kind.PATHWAY) {
            final PathwayLoadTask loadTask = new PathwayLoadTask(window, window.series, selectedNode);
            loadTask.execute();
        }
    }

}
