/*
 * Shows a window for the series selected in the platform's series manager and, once setVisible
 * returns, loads the pathway the window reports into the editor.
 */
package jp.elvera.plugins.editor.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.ISeries;
import jp.elvera.plugins.pathway.ui.window.OpenPathwayWindow;

/**
 * Action object to trigger Open Pathway action.
 */
final class OpenPathwayAction extends AbstractAction {
  final PathwayEditor editor;

  /**
   * Create the action instance.
   * 
   * @param editor
   *          The target pathway editor instance.
   */
  OpenPathwayAction(final PathwayEditor editor) {
    super("Open...");
    this.editor = Objects.requireNonNull(editor);
    putValue(SHORT_DESCRIPTION, "Open an Existing Pathway");
    putValue(SMALL_ICON, UIManager.getIcon("subio.editIcon"));
  }

  /**
   * Opens the wizard dialog for open pathway.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // The selected element is cast to ISeries, so any other element type selected there fails here
    // with a ClassCastException.
    ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
    OpenPathwayWindow window = new OpenPathwayWindow(SwingUtilities.getWindowAncestor(editor), series);
    window.setLocationRelativeTo(editor);
    window.setVisible(true);

    IPathway pathway = window.getPathway();

    // A null pathway leaves the editor's current pathway unchanged.
    if (pathway != null) {
      editor.setPathway(pathway);
    }
  }
}
