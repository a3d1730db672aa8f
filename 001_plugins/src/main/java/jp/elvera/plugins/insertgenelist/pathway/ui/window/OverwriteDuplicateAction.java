/*
 * Backs the overwrite-duplicates checkbox. SearchColumnsPage.isOverwriteDuplicate unboxes its
 * SELECTED_KEY value, which starts as false so the cast never meets null.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OverwriteDuplicateAction
	extends AbstractAction
{
	final SearchColumnsPage page;

	public OverwriteDuplicateAction(SearchColumnsPage page) {
		super("Overwrite duplicate ID row with the last value.");
		this.page = page;
		setEnabled(false);
		putValue(SELECTED_KEY, false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}
}
