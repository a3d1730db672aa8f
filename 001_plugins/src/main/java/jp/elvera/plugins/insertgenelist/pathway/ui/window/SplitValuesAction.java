/*
 * Split-values checkbox action: enables the separator field to match the tick and asks the wizard
 * to recheck its buttons.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SplitValuesAction
	extends AbstractAction
{
	final SearchColumnsPage page;

	public SplitValuesAction(SearchColumnsPage page) {
		super("Split values; separator");
		this.page = page;
		setEnabled(false);
		putValue(SELECTED_KEY, false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The checkbox updates SELECTED_KEY before it fires, so this reads the new state.
		page.separatorField.setEnabled((boolean) getValue(SELECTED_KEY));
		page.wizard.validateActions();
	}
}
