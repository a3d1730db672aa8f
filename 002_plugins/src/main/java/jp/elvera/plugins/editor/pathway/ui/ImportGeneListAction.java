package jp.elvera.plugins.editor.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.plugins.pathway.ui.window.InsertGeneListWizard;

/**
 * {@link Action} object to trigger Import Gene List.
 */
final class ImportGeneListAction extends AbstractAction {
  final PathwayEditor editor;

  /**
   * Create the action instance.
   * 
   * @param editor
   *          The target pathway editor instance.
   */
  ImportGeneListAction(final PathwayEditor editor) {
    super("Import...");
    this.editor = Objects.requireNonNull(editor);
    putValue(SHORT_DESCRIPTION, "Import Gene List.");
    putValue(SMALL_ICON, UIManager.getIcon("subio.importIcon"));
  }

  /**
   * Opens the wizard dialog for add gene list.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // setVisible blocks until the wizard closes, so the added elements are ready below.
    InsertGeneListWizard wizard = new InsertGeneListWizard(SwingUtilities.getWindowAncestor(editor), editor.getPathway());
    wizard.setLocationRelativeTo(editor);
    wizard.setVisible(true);

    // Collects IDs only; an empty set is passed on when nothing was added.
    Set<String> addedIDs = new HashSet<>();

    for (IPathwayElement addedElement : wizard.getAddedElements()) {
      addedIDs.add(addedElement.getID());
    }

    // Select the elements added by the wizard.
    editor.elementSelectionModel.select(addedIDs);
  }
}
