/*
 * Creates a pathway through a wizard bound to the series currently selected in the platform's
 * series manager. The result is handed to the editor, and the elements the wizard added are then
 * selected. If the wizard yields no pathway, the editor is left unchanged.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.model.ISeries;
import jp.elvera.plugins.insertgenelist.pathway.ui.window.NewPathwayWizard;

final class NewPathwayAction extends AbstractAction {
	/** パスウェイエディタ */
	final PathwayEditor editor;

	NewPathwayAction(final PathwayEditor editor) {
		super("New...");
		this.editor = editor;
		this.putValue(Action.SHORT_DESCRIPTION, "Create New Pathway");
		this.putValue(Action.SMALL_ICON, UIManager.getIcon("subio.newIcon"));
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// 新しいパスウェイを作成するウィザードダイアログを表示
		final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		final NewPathwayWizard wizard = new NewPathwayWizard(SwingUtilities.getWindowAncestor(this.editor), series);
		wizard.setLocationRelativeTo(this.editor);
		wizard.setVisible(true);

		// 作成されたパスウェイをエディタに設定
		final DefaultPathway pathway = wizard.getPathway();
		// A null result means the wizard produced no pathway, so the editor keeps its current
		// pathway and selection.
		if (pathway != null) {
			// The pathway is installed before select runs, so the IDs are selected while the new
			// pathway is already in the editor.
			this.editor.setPathway(pathway);
			final Set<String> ids = new HashSet<String>();
			for (final IPathwayElement element : wizard.getAddedElements()) {
				ids.add(element.getID());
			}
			this.editor.selectionModel.select(ids);
		}
	}
}
