/*
 * Toggles a platform column's tick when its row in the search page's list is left-clicked. It then
 * asks the wizard to recheck which navigation buttons are enabled.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jp.elvera.framework.model.SelectableColumnModel;

final class ColumnClickListener
	extends MouseAdapter
{
	final SearchColumnsPage page;

	ColumnClickListener(SearchColumnsPage page) {
		super();
		this.page = page;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// 左ボタンのみ
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		// マウスカーソル位置からクリック対象列の特定
		int selectedIndex = page.columnList.locationToIndex(e.getPoint());
		if (selectedIndex < 0) {
			return;
		}
		Object selectedColumn = page.columnList.getModel().getElementAt(selectedIndex);
		if (!(selectedColumn instanceof SelectableColumnModel)) {
			return;
		}

		// チェック状態の反転
		SelectableColumnModel column = ((SelectableColumnModel) selectedColumn);
		column.setSelected(!column.isSelected());
		// The column object is changed in place and the list model fires no event, so the list
		// must be repainted to show the new tick.
		page.columnList.repaint();

		// canFinish needs at least one ticked column, so this click can enable or disable Finish.
		page.wizard.validateActions();
	}
}
