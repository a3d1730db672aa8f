/*
 * Saves the editor's pathway into the selected series, at a place chosen in a PathwayChooser that
 * is pre-filled with the pathway's name. On OK with a selected path, the pathway is renamed after
 * the last path component and its ID is cleared. It is then added under the parent node of that
 * path.
 */
package jp.elvera.plugins.editor.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.PathwayChooser;

/**
 * Action object to trigger Save Pathway action.
 */
final class SavePathwayAction extends AbstractAction {
  final PathwayEditor editor;

  /**
   * Create the action instance.
   * 
   * @param editor
   *          The target pathway editor instance.
   */
  SavePathwayAction(final PathwayEditor editor) {
    super("Save...");
    this.editor = Objects.requireNonNull(editor);
    putValue(SHORT_DESCRIPTION, "Save Pathway into Series.");
    putValue(SMALL_ICON, UIManager.getIcon("subio.saveIcon"));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();

    PathwayChooser chooser = new PathwayChooser(series);

    // The result of getPathway is dereferenced at once, so this action needs a pathway loaded in
    // the editor.
    IPathway pathway = editor.getPathway();
    chooser.setName(pathway.getName());

    if (JOptionPane.OK_OPTION != chooser.showSaveDialog(SwingUtilities.getWindowAncestor(editor))) {
      return;
    }

    TreePath parentPath = chooser.getSelectedPath();
    if (null == parentPath) {
      return;
    }

    ((DefaultPathway) pathway).setName(parentPath.getLastPathComponent().toString());
    ((DefaultPathway) pathway).setID(null);

    // The last component of the selected path gives the pathway its name, so its parent component
    // is the tree node the pathway is added under.
    series.add(pathway, (SeriesItemTreeNode) parentPath.getParentPath().getLastPathComponent());
  }
}
