/*
 * Backs the case-sensitive matching checkbox. SearchColumnsPage.isCaseSensitive unboxes its
 * SELECTED_KEY value, and that value starts as false, so the cast never meets null.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CaseSensitiveAction
	extends AbstractAction
{
	final SearchColumnsPage page;

	public CaseSensitiveAction(SearchColumnsPage page) {
		super("Case sensitive");
		this.page = page;
		setEnabled(false);
		putValue(SELECTED_KEY, false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}
}
