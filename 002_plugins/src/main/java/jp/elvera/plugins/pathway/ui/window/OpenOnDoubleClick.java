/*
 * Opens a pathway on a left double-click in the tree, using the node under the pointer rather than
 * the current selection, and starts the same background PathwayOpener as the open button.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.SeriesItemTreeNode;

class OpenOnDoubleClick extends MouseAdapter {

  @Override
  public void mouseClicked(final MouseEvent e) {
    if(!SwingUtilities.isLeftMouseButton(e)) return;
    // Exactly two: the third click of a fast burst reports a count of 3 and does not start another
    // opener.
    if(e.getClickCount() != 2) return;
    // The listener must be registered on a JTree, or this cast throws ClassCastException.
    JTree tree = (JTree)e.getSource();
    TreePath selection = tree.getPathForLocation(e.getX(), e.getY());
    // Null when the click lands on empty space outside any row.
    if(selection == null) return;
    SeriesItemTreeNode pathwayNode = (SeriesItemTreeNode)selection.getLastPathComponent();
    if(pathwayNode.getKind() == SeriesItemTreeNode.Kind.PATHWAY) {
      PathwayOpener opener = new PathwayOpener(this.window, this.window.series, pathwayNode);
      opener.execute();
    }
  }

  OpenOnDoubleClick(final OpenPathwayWindow window) {
    super();
    this.window = Objects.requireNonNull(window, "window is null");
  }

  final OpenPathwayWindow window;

}
