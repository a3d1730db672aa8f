package jp.elvera.plugins.enrichment;

import java.util.Objects;

import javax.swing.TransferHandler;

import jp.elvera.framework.model.SeriesItemTreeNode;

/**
 * Takes one folder dropped from the series tree as the folder of lists or pathways to test. A tree
 * root is refused, since the folder label shows the path below the root.
 */
class FolderDropHandler extends TransferHandler {

  final FolderEnrichmentPanel panel;

  FolderDropHandler(final FolderEnrichmentPanel panel) {
    this.panel = Objects.requireNonNull(panel);
  }

  @Override
  public boolean canImport(final TransferSupport support) {
    // Null unless exactly one series node was dropped.
    final SeriesItemTreeNode node = ListDropHandler.droppedNode(support);
    if (node == null || node.getKind() != SeriesItemTreeNode.Kind.FOLDER || node.isRoot()) {
      return false;
    }
    support.setDropAction(TransferHandler.COPY);
    return true;
  }

  @Override
  public boolean importData(final TransferSupport support) {
    // Checked again here, so anything canImport refuses, such as a root or non-folder node, never
    // reaches showFolder.
    if (!this.canImport(support)) {
      return false;
    }
    this.panel.showFolder(ListDropHandler.droppedNode(support));
    return true;
  }
}
