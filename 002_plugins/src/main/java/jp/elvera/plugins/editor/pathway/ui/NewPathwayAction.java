package jp.elvera.plugins.editor.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.model.ISeries;
import jp.elvera.plugins.pathway.ui.window.NewPathwayWizard;

/**
 * Action object to trigger New Pathway action.
 */
final class NewPathwayAction extends AbstractAction {
  final PathwayEditor editor;

  /**
   * Create the action instance.
   * 
   * @param editor
   *          The target pathway editor instance.
   */
  NewPathwayAction(final PathwayEditor editor) {
    super("New...");
    this.editor = Objects.requireNonNull(editor);
    putValue(SHORT_DESCRIPTION, "Create New Pathway");
    putValue(SMALL_ICON, UIManager.getIcon("subio.newIcon"));
  }

  /**
   * Opens the wizard dialog for create a new pathway.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // May be null when no series is selected; the wizard gets it as is.
    ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
    NewPathwayWizard wizard = new NewPathwayWizard(SwingUtilities.getWindowAncestor(editor), series);
    wizard.setLocationRelativeTo(editor);
    wizard.setVisible(true);

    DefaultPathway pathway = wizard.getPathway();

    // A null pathway means the wizard was cancelled, and the editor is left as it was.
    if (pathway != null) {
      // The pathway is set before selecting, so the IDs refer to elements that are loaded.
      editor.setPathway(pathway);
      
      Set<String> addedIDs = new HashSet<>();

      for (IPathwayElement addedElement : wizard.getAddedElements()) {
        addedIDs.add(addedElement.getID());
      }

      // Select the elements added by the wizard.
      editor.elementSelectionModel.select(addedIDs);
    }
  }
}
