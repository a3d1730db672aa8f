/*
 * Repaints the pathway view whenever the measurement selection or the active measurement changes.
 */
package jp.elvera.plugins.editor.pathway.ui;

import java.util.Objects;

import jp.elvera.framework.event.MeasurementSelectionEvent;
import jp.elvera.framework.event.MeasurementSelectionListener;
import jp.elvera.framework.event.MeasurementSelectionModel;

/**
 * Listens genes selection.
 */
class SelectionRepaintListener implements MeasurementSelectionListener {
	final PathwayEditor editor;

	/**
	 * Create the instance of this class.
	 *
	 * @param editor
	 *            The owner editor object of selection listener.
	 */
	SelectionRepaintListener(final PathwayEditor editor) {
		super();
		this.editor = Objects.requireNonNull(editor);
	}

	@Override
	public void selectionChanged(final MeasurementSelectionEvent event) {
		editor.pathwayView.repaint();

		// The insert, append and replace actions are enabled only while the firing model has a
		// non-empty selection. The event source must be a MeasurementSelectionModel, or this cast
		// fails.
		final boolean unselected = ((MeasurementSelectionModel)event.getSource()).isSelectionEmpty();
		editor.insertSelectedAction.setEnabled(!unselected);
		editor.appendSelectedAction.setEnabled(!unselected);
		editor.replaceSelectedAction.setEnabled(!unselected);
	}

	@Override
	public void activeChanged(final MeasurementSelectionEvent event) {
		editor.pathwayView.repaint();
	}
}
