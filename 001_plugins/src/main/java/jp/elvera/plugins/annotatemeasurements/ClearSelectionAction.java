/*
 * Counterpart of CheckSelectedAction: it unchecks every highlighted SelectableColumnModel in the
 * column list, then refreshes the Run button state and the list display.
 */
package jp.elvera.plugins.annotatemeasurements;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

import jp.elvera.framework.model.SelectableColumnModel;

final class ClearSelectionAction extends AbstractAction {

	final AnnotateMeasurementsWindow window;

	public ClearSelectionAction(final AnnotateMeasurementsWindow window) {
		super("Clear Selection");
		this.window = window;
		putValue(SELECTED_KEY, false);
		putValue(SHORT_DESCRIPTION, "Clear Selection");
		putValue(SMALL_ICON, UIManager.getIcon("subio.clearSelectedIcon"));
		// Starts disabled; SelectionChangeListener enables it when at least one row is
		// highlighted.
		setEnabled(false);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		for (final Object element : window.columnList.getSelectedValuesList()) {
			// Highlighted entries of any other type are left untouched.
			if (!(element instanceof SelectableColumnModel)) {
				continue;
			}
			final SelectableColumnModel columnModel = (SelectableColumnModel) element;
			columnModel.setSelected(false);
		}
		// Unchecking can leave no column selected, so the Run button state is recomputed before
		// the repaint.
		window.updateRunButton();
		window.columnList.repaint();
	}
}
