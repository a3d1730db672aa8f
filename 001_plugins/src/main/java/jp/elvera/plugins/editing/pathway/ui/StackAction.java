/*
 * Asks the editor's pathway view to stack the selected elements at one position, using an icon
 * loaded through the editor.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class StackAction extends AbstractAction {
	/** パスウェイエディタ */
	final PathwayEditor editor;

	StackAction(final PathwayEditor editor) {
		super("Stack");
		this.editor = editor;
		this.putValue(Action.SHORT_DESCRIPTION, "Stack Selected Elements at the Same Position.");
		this.putValue(Action.SMALL_ICON, this.editor.loadIcon("icons/ArrangeSame_hvr.png"));
		// Starts disabled, and EditorSelectionListener does not toggle this action as it does the
		// arrange actions.
		this.setEnabled(false);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.editor.pathwayView.stackSelectedElements();
	}
}
