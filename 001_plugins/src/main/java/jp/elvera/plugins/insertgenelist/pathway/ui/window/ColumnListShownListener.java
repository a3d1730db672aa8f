/*
 * Fills the search page's column list from the series' platform the first time the page is shown,
 * with every column unticked.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.DefaultListModel;

import jp.elvera.framework.model.SelectableColumnModel;

final class ColumnListShownListener
	extends ComponentAdapter
{
	final SearchColumnsPage page;

	ColumnListShownListener(SearchColumnsPage page) {
		super();
		this.page = page;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// PlatformColumn の列をすべて未選択状態にして JList に表示する
		final DefaultListModel model = (DefaultListModel) page.columnList.getModel();
		model.removeAllElements();
		for (SelectableColumnModel column : page.wizard.getSeries().getPlatform().getColumns()) {
			// The column objects are shared with the platform, so any tick left from an earlier
			// use is cleared here.
			column.setSelected(false);
			model.addElement(column);
		}

		// A platform with no columns leaves the page and its three checkbox actions disabled.
		page.setEnabled(0 < model.getSize());
		// The listener removes itself, so the list is filled only once and later showings keep the
		// user's ticks.
		page.removeComponentListener(this);
	}
}
