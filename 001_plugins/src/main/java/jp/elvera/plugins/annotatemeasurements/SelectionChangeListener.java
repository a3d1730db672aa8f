/*
 * Keeps the Check Selected and Clear Selection actions enabled exactly while the column list has
 * highlighted rows.
 */
package jp.elvera.plugins.annotatemeasurements;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener implements ListSelectionListener {

	final AnnotateMeasurementsWindow window;

	SelectionChangeListener(final AnnotateMeasurementsWindow window) {
		this.window = window;
	}

	@Override
	public void valueChanged(final ListSelectionEvent event) {
		// Intermediate events during a drag are skipped; only the settled selection updates the
		// actions.
		if (event.getValueIsAdjusting()) {
			return;
		}
		// The cast requires this listener to be registered on the list's ListSelectionModel and
		// not on the JList itself, which would be the source otherwise.
		final ListSelectionModel selectionModel = (ListSelectionModel) event.getSource();
		final boolean isSelectionEmpty = selectionModel.isSelectionEmpty();
		final boolean isSelectionNotEmpty = !isSelectionEmpty;
		window.selectAction.setEnabled(isSelectionNotEmpty);
		window.clearAction.setEnabled(isSelectionNotEmpty);
	}

}
