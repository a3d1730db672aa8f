/*
 * A JTable whose first column is held at 20 pixels on every layout pass.
 */
package jp.elvera.plugins.editing.pathway.ui;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 先頭列の幅を固定したテーブル
 */
class IndexColumnTable extends JTable {
	final MeasurementTablePanel owner;

	IndexColumnTable(final MeasurementTablePanel owner, final TableModel dm) {
		super(dm);
		this.owner = owner;
	}

	/**
	 * 先頭列の大きさを固定する。
	 */
	@Override
	public void doLayout() {
		final TableColumnModel tcm = this.getColumnModel();
		// Reapplied on every layout because setting a new model rebuilds the columns while
		// autoCreateColumnsFromModel is on, which drops earlier width settings; a table with no
		// columns is left alone.
		if (tcm != null && 0 < tcm.getColumnCount()) {
			final TableColumn textColumn = tcm.getColumn(0);
			textColumn.setMinWidth(20);
			textColumn.setPreferredWidth(20);
			textColumn.setMaxWidth(20);
			textColumn.setResizable(false);
		}
		super.doLayout();
	}
}
