package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode.Kind;

/**
 * When a user double clicks on a pathway, it is loaded in the background and its open dialog closes once loaded.
 * Double clicking on other nodes has no effect.
 */
class PathwayDoubleClickHandler extends MouseAdapter {

    /** The window that embeds the click event. */
    final OpenPathwayWindow window;

    /**
     * Creates new {@code PathwayDoubleClickHandler}.
     *
     * @param window
     *            The window on which the click will occur
     */
    PathwayDoubleClickHandler(OpenPathwayWindow window) {
        super();
        this.window = window;
    }

    /**
     * Loads the pathway in question.
     *
     * @param e
     *            The MouseEvent describing the mouse click
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Only a double left click on a tree row goes further; clicks on empty space return null
        // and are ignored.
        if (!SwingUtilities.isLeftMouseButton(e))
            return;
        if (e.getClickCount() != 2)
            return;
        final TreePath clickPath = ((JTree) e.getSource()).getPathForLocation(e.getX(), e.getY());
        if (clickPath == null)
            return;
        // The tree nodes must be SeriesItemTreeNode instances; only PATHWAY nodes load.
        final SeriesItemTreeNode clickedNode = (SeriesItemTreeNode) clickPath.getLastPathComponent();
        if (clickedNode.getKind() == Kind.PATHWAY) {
            final PathwayLoadTask loadTask = new PathwayLoadTask(window, window.series, clickedNode);
            loadTask.execute();
        }
    }

}
