/*
 * Keeps the editor's view and arrange actions in step with the measurement selection. A selection
 * change repaints the view and enables the three arrange actions only while something is selected.
 * An active-element change only repaints.
 */
package jp.elvera.plugins.editing.pathway.ui;

import jp.elvera.framework.event.MeasurementSelectionEvent;
import jp.elvera.framework.event.MeasurementSelectionListener;
import jp.elvera.framework.event.MeasurementSelectionModel;

class EditorSelectionListener implements MeasurementSelectionListener {
	final PathwayEditor editor;

	EditorSelectionListener(final PathwayEditor editor) {
		this.editor = editor;
	}

	@Override
	public void selectionChanged(final MeasurementSelectionEvent evt) {
		this.editor.pathwayView.repaint();
		// The event source is cast to MeasurementSelectionModel, so this listener must only be
		// registered on such a model or the cast fails.
		final boolean enabled = !((MeasurementSelectionModel) evt.getSource()).isSelectionEmpty();
		this.editor.arrangeHorizontallyAction.setEnabled(enabled);
		this.editor.arrangeVerticallyAction.setEnabled(enabled);
		this.editor.arrangeSameSizeAction.setEnabled(enabled);
	}

	@Override
	public void activeChanged(final MeasurementSelectionEvent evt) {
		this.editor.pathwayView.repaint();
	}
}
