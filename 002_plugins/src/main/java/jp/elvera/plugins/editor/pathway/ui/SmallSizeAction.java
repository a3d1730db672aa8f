package jp.elvera.plugins.editor.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathway.SizeVariant;

/**
 * Action object to trigger Small Size action.
 */
final class SmallSizeAction extends AbstractAction {
  final PathwayEditor editor;

  /**
   * Create the action instance.
   * 
   * @param editor
   *          The target pathway editor instance.
   */
  SmallSizeAction(final PathwayEditor editor) {
    // The label "Small" is the text a button or menu item shows for this action.
    super("Small");
    this.editor = Objects.requireNonNull(editor);
    putValue(SHORT_DESCRIPTION, "Small Size");
    // Starts unselected so toggle buttons bound to it show off until a size is picked.
    putValue(SELECTED_KEY, Boolean.FALSE);
    putValue(SMALL_ICON, editor.loadIcon("icons/SmallGraph_hvr.png"));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    ((DefaultPathway)editor.getPathway()).setElementSize(SizeVariant.SMALL);
    // Repaints at once so elements redraw at the new size; this assumes the pathway is a
    // DefaultPathway.
    editor.repaint();
  }

}
