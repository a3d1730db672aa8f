/*
 * Opens the pathway selected in the window's tree: with no selection, or when the selected node is
 * not a pathway, it does nothing, otherwise it starts a PathwayOpener in the background.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.SeriesItemTreeNode;

@SuppressWarnings("serial")
final class OpenAction extends AbstractAction {

  public OpenAction(final OpenPathwayWindow window) {
    super("Open");
    this.window = Objects.requireNonNull(window, "window is null");
    this.setEnabled(false);
  }

  public void actionPerformed(final ActionEvent e) {
    TreePath selection = this.window.tree.getSelectionPath();
    if(selection == null) return;
    // Assumes every tree node is a SeriesItemTreeNode; another node type throws
    // ClassCastException.
    SeriesItemTreeNode pathwayNode = (SeriesItemTreeNode)selection.getLastPathComponent();
    if(pathwayNode.getKind() == SeriesItemTreeNode.Kind.PATHWAY) {
      PathwayOpener opener = new PathwayOpener(this.window, this.window.series, pathwayNode);
      opener.execute();
    }
  }

  final OpenPathwayWindow window;

}
