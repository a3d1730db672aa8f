/*
 * Opens the gene list wizard on the editor's current pathway. When it returns, every element the
 * wizard reports as added is selected in the editor.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.plugins.insertgenelist.pathway.ui.window.InsertGeneListWizard;

final class ImportGenesAction extends AbstractAction {
	/** パスウェイエディタ */
	final PathwayEditor editor;

	ImportGenesAction(final PathwayEditor editor) {
		super("Import...");
		this.editor = editor;
		this.putValue(Action.SHORT_DESCRIPTION, "Import Gene List.");
		this.putValue(Action.SMALL_ICON, UIManager.getIcon("subio.importIcon"));
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// 遺伝子リストのウィザードダイアログを表示し、追加された要素を選択
		final InsertGeneListWizard wizard = new InsertGeneListWizard(SwingUtilities.getWindowAncestor(this.editor),
				this.editor.getPathway());
		wizard.setLocationRelativeTo(this.editor);
		wizard.setVisible(true);
		// The IDs are gathered into a set, so duplicates collapse; if nothing was added, an empty
		// set is passed to select.
		final Set<String> ids = new HashSet<String>();
		for (final IPathwayElement element : wizard.getAddedElements()) {
			ids.add(element.getID());
		}
		this.editor.selectionModel.select(ids);
	}
}
