/*
 * Opens a folder-only pathway chooser on the series selected in the platform and passes the
 * approved folder node to the folder panel, in the same way as the measurement list folder action.
 */
package jp.elvera.plugins.enrichment;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.PathwayChooser;
import jp.elvera.framework.ui.SeriesItemChooser;

/**
 * Chooses a folder of pathways for the folder panel.
 */
class OpenPathwayFolderAction extends AbstractAction {

  final FolderEnrichmentPanel panel;

  OpenPathwayFolderAction(final FolderEnrichmentPanel panel) {
    super("Pathway Folder...");
    this.panel = Objects.requireNonNull(panel);
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
    // The chooser lists the pathways of the selected series, not its measurement lists.
    final SeriesItemChooser chooser = new PathwayChooser(series);
    chooser.setSelectionMode(SeriesItemChooser.SelectionMode.FOLDER);
    if (0 == chooser.showOpenDialog(SwingUtilities.getWindowAncestor(this.panel))) {
      // An approved dialog without a selected path changes nothing.
      final TreePath path = chooser.getSelectedPath();
      if (path != null) {
        this.panel.showFolder((SeriesItemTreeNode) path.getLastPathComponent());
      }
    }
  }
}
