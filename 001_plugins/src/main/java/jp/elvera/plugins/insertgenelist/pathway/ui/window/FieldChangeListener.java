/*
 * Rechecks the wizard's button states on every edit of the separator field, because canFinish
 * refuses an empty separator while splitting is on.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FieldChangeListener
	implements
		DocumentListener
{
	final SearchColumnsPage page;

	FieldChangeListener(SearchColumnsPage page) {
		this.page = page;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		page.wizard.validateActions();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		page.wizard.validateActions();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		page.wizard.validateActions();
	}
}
