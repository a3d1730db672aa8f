/*
 * Deletes the pathway elements whose IDs are currently selected from the editor pathway's element
 * map and then repaints the pathway view.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Map;

import javax.swing.AbstractAction;

import jp.elvera.framework.model.IPathwayElement;

final class DeleteSelectedAction extends AbstractAction {
	/** パスウェイエディタ */
	final PathwayEditor editor;

	DeleteSelectedAction(final PathwayEditor editor) {
		super();
		this.editor = editor;
		// Starts disabled, so the action does nothing from the UI until setEnabled(true) is called
		// on it.
		this.setEnabled(false);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// With no pathway loaded there is no element map to remove from.
		if (this.editor.pathway == null) {
			return;
		}
		final Map<String, IPathwayElement> elementMap = this.editor.pathway.getElementMap();
		for (final String selected : (Collection<String>) (Collection) this.editor.selectionModel.getSelection()) {
			// Selected IDs that are not keys of the map are skipped.
			if (!elementMap.containsKey(selected)) {
				continue;
			}
			elementMap.remove(selected);
		}
		// One repaint after the loop covers every removal.
		this.editor.pathwayView.repaint();
	}

}
