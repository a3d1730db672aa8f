package jp.elvera.plugins.editor.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action object to trigger Toggle selected action.
 */
final class ToggleSelectedAction extends AbstractAction {
  final PathwayEditor editor;

  /**
   * Create the action instance.
   * 
   * @param editor
   *          The target pathway editor instance.
   */
  ToggleSelectedAction(final PathwayEditor editor) {
    super();
    this.editor = Objects.requireNonNull(editor);
    // Starts selected, so the toggle panel begins shown.
    putValue(SELECTED_KEY, Boolean.TRUE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // SELECTED_KEY was already flipped by the bound toggle control before this runs.
    final Boolean selected = (Boolean) getValue(SELECTED_KEY);
    // The holder paints its background only while the panel is shown.
    editor.togglePanelHolder.setOpaque(selected);
    editor.togglePanel.setVisible(selected);
    editor.togglePanel.doLayout();
    editor.togglePanel.repaint();
  }
}
