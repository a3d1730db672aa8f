/*
 * Removes the elements whose IDs are in the editor's element selection from the pathway's element
 * map, then repaints the pathway view so the change shows.
 */
package jp.elvera.plugins.editor.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractAction;

import jp.elvera.framework.model.IPathwayElement;

/**
 * Action object to delete the selected elements.
 */
final class DeleteSelectedAction extends AbstractAction {
  final PathwayEditor editor;

  /**
   * Create the action instance.
   * 
   * @param editor
   *          The target pathway editor instance.
   */
  DeleteSelectedAction(final PathwayEditor editor) {
    super();
    this.editor = Objects.requireNonNull(editor);
    setEnabled(false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if(editor.pathway==null){
      return;
    }
    
    Map<String, IPathwayElement> elements = editor.pathway.getElementMap();

    // The selection is cast through a raw Collection so it can be read as string IDs; selected IDs
    // that are not keys of the map are skipped.
    for (String item : (Collection<String>) (Collection) editor.elementSelectionModel.getSelection()) {
      if (! elements.containsKey(item)) {
        continue;
      }

      elements.remove(item);
    }

    editor.pathwayView.repaint();
  }
}
