/*
 * Toolbar action that sets the check flag on every item currently highlighted in the window's
 * column list, then re-evaluates the Run button. The action starts disabled, and
 * SelectionChangeListener enables it while the list has highlighted rows.
 */
package jp.elvera.plugins.annotatemeasurements;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

import jp.elvera.framework.model.SelectableColumnModel;

final class CheckSelectedAction extends AbstractAction {

	final AnnotateMeasurementsWindow window;

	public CheckSelectedAction(final AnnotateMeasurementsWindow window) {
		super("Check Selected");
		this.window = window;
		putValue(SELECTED_KEY, false);
		putValue(SHORT_DESCRIPTION, "Check Selected Items");
		putValue(SMALL_ICON, UIManager.getIcon("subio.checkSelectedIcon"));
		// Disabled until SelectionChangeListener reports a non-empty list selection.
		setEnabled(false);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		for (final Object element : window.columnList.getSelectedValuesList()) {
			// Entries that are not SelectableColumnModel carry no check flag and are passed over.
			if (!(element instanceof SelectableColumnModel)) {
				continue;
			}
			final SelectableColumnModel columnModel = (SelectableColumnModel) element;
			columnModel.setSelected(true);
		}
		// The set of checked columns changed, so the window decides again whether Run may be
		// enabled. The repaint then draws the new check marks.
		window.updateRunButton();
		window.columnList.repaint();
	}
}
