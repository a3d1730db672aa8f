/*
 * Shows a dialog for picking an existing pathway from the currently selected series and loads the
 * chosen one into the editor. If the dialog returns no pathway, the editor keeps what it had.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.ISeries;
import jp.elvera.plugins.insertgenelist.pathway.ui.window.OpenPathwayWindow;

final class OpenPathwayAction extends AbstractAction {
	/** パスウェイエディタ */
	final PathwayEditor editor;

	OpenPathwayAction(final PathwayEditor editor) {
		super("Open...");
		this.editor = editor;
		this.putValue(Action.SHORT_DESCRIPTION, "Open an Existing Pathway");
		this.putValue(Action.SMALL_ICON, UIManager.getIcon("subio.editIcon"));
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// パスウェイを開くダイアログを表示
		final ISeries seriesObj = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		final OpenPathwayWindow wizard = new OpenPathwayWindow(SwingUtilities.getWindowAncestor(this.editor), seriesObj);
		wizard.setLocationRelativeTo(this.editor);
		wizard.setVisible(true);

		// 読み込んだパスウェイをエディタに設定
		final IPathway pathway = wizard.getPathway();
		// Unlike creating a pathway, opening one selects nothing afterwards.
		if (pathway != null) {
			this.editor.setPathway(pathway);
		}
	}
}
