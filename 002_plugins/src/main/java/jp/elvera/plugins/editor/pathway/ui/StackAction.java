package jp.elvera.plugins.editor.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action object to trigger Stack action.
 */
final class StackAction extends AbstractAction {
  final PathwayEditor editor;

  /**
   * Create the action instance.
   * 
   * @param editor
   *          The target pathway editor instance.
   */
  StackAction(final PathwayEditor editor) {
    super("Stack");
    this.editor = Objects.requireNonNull(editor);
    putValue(SHORT_DESCRIPTION, "Stack Selected Elements at the Same Position.");
    putValue(SMALL_ICON, editor.loadIcon("icons/ArrangeSame_hvr.png"));
    // Starts disabled until elements are selected.
    setEnabled(false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    editor.pathwayView.stackSelectedElements();
  }
}
