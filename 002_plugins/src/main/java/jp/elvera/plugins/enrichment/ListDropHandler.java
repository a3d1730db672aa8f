/*
 * Accepts a drag from the series tree only when it carries exactly one plain or valued measurement
 * list node. It hands that node to the panel as the target or background list, per the flag set at
 * construction. droppedNode does the flavor check and node extraction, and the folder drop handler
 * reuses it.
 */
package jp.elvera.plugins.enrichment;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Objects;
import java.util.logging.Level;

import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.dnd.DnDUtils;

/**
 * Takes one measurement list dropped from the series tree as the target or the background list.
 */
class ListDropHandler extends TransferHandler {

  final AbstractEnrichmentPanel panel;
  final boolean background;

  ListDropHandler(final AbstractEnrichmentPanel panel, final boolean background) {
    this.panel = Objects.requireNonNull(panel);
    this.background = background;
  }

  @Override
  public boolean canImport(final TransferSupport support) {
    final SeriesItemTreeNode node = droppedNode(support);
    if (node == null
        || !(node.getKind() == SeriesItemTreeNode.Kind.MEASUREMENT_LIST || node.getKind() == SeriesItemTreeNode.Kind.VALUED_MEASUREMENT_LIST)) {
      return false;
    }
    // The drop is forced to COPY whatever action the user's modifiers requested.
    support.setDropAction(TransferHandler.COPY);
    return true;
  }

  @Override
  public boolean importData(final TransferSupport support) {
    // The drop is re-checked, and the import succeeds only if the panel also accepts the node.
    return this.canImport(support) && this.panel.applySelectedNode(droppedNode(support), this.background);
  }

  /**
   * Returns the one series node of a drop, or null.
   */
  static SeriesItemTreeNode droppedNode(final TransferSupport support) {
    // Non-drop transfers such as paste, and transfers without tree paths, give null.
    if (!support.isDrop() || !support.isDataFlavorSupported(DnDUtils.TREE_PATH_ARRAY_FLAVOR)) {
      return null;
    }
    try {
      final TreePath[] paths = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
      if (paths.length != 1 || !(paths[0].getLastPathComponent() instanceof SeriesItemTreeNode)) {
        return null;
      }
      return (SeriesItemTreeNode) paths[0].getLastPathComponent();
    } catch (final UnsupportedFlavorException | IOException e) {
      // Read failures are logged as warnings and count as no node, so the drop is refused.
      AbstractEnrichmentPanel.LOGGER.log(Level.WARNING, e.getMessage(), e);
      return null;
    }
  }
}
