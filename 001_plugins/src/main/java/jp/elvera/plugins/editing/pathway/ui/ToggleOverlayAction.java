/*
 * Shows or hides the editor's zoom panel and makes the side panel opaque or transparent to match,
 * following the action's selected state.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class ToggleOverlayAction extends AbstractAction {
	/** パスウェイエディタ */
	final PathwayEditor editor;

	ToggleOverlayAction(final PathwayEditor editor) {
		super();
		this.editor = editor;
		// Starts selected, so the overlay is on before the first toggle; a toggle button bound to
		// this action updates SELECTED_KEY before actionPerformed reads it.
		this.putValue(Action.SELECTED_KEY, Boolean.TRUE);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final Boolean selected = (Boolean) this.getValue(Action.SELECTED_KEY);
		this.editor.sidePanel.setOpaque(selected);
		this.editor.zoomPanel.setVisible(selected);
		// Laying out and repainting right away shows the change without waiting for another layout
		// pass.
		this.editor.zoomPanel.doLayout();
		this.editor.zoomPanel.repaint();
	}
}
