/*
 * Exposes a sequence result table to the lookup framework. The constructor copies the current rows
 * into a separate model without the forward and reverse sequence columns, and
 * getTableDataForLookup reads from that copy. insertColumnData instead writes to the live table
 * and then has GetSequence rebuild it through initTable. The copy is fixed at construction, so
 * columns inserted later do not appear in it.
 */
package jp.elvera.plugins.analysis;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jp.elvera.framework.ui.Lookupable;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 最新のテーブルを参照するためのクラス
 */
class SequenceLookupTable implements Lookupable {
	private final JTable table;
	private final DefaultTableModel excerptedModel;
	final GetSequence sequence;

	/**
	 * @param table 対象になるテーブル
	 */
	SequenceLookupTable(GetSequence sequence, JTable table) {
		this.sequence = sequence;
		this.table = table;

		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		int rowCount = tableModel.getRowCount();
		// The copy is sized for two fewer columns, so the model must hold both ignored sequence
		// headers; cells keep their original objects.
		int columnCount = tableModel.getColumnCount() - 2;
		final String[] ignoredColNames = { GetSequence.FORWARD_SEQUENCE_COLUMN, GetSequence.REVERSE_SEQUENCE_COLUMN };
		String[] headers = new String[columnCount];
		Object[][] contents = new Object[rowCount][columnCount];
		int c = 0;
		for (int i = 0; i < columnCount + 2; i++) {
			String header = tableModel.getColumnName(i);
			if (!ArrayUtils.contains(ignoredColNames, header)) {
				headers[c] = header;
				for (int r = 0; r < rowCount; r++) {
					contents[r][c] = tableModel.getValueAt(r, i);
				}
				c++;
			}
		}
		this.excerptedModel = new DefaultTableModel(contents, headers);
	}

	/**
	 * @return 一部の列を取り除いた、新しい TableModel
	 */
	public DefaultTableModel getExcerptedTableModel() {
		return excerptedModel;
	}

	@Override
	public Object[] getTableDataForLookup(int column) {
		// Every value is returned as its string form; a null cell stays null.
		Object[] ret = new Object[excerptedModel.getRowCount()];
		for (int i = 0, n = excerptedModel.getRowCount(); i < n; i++) {
			Object value = excerptedModel.getValueAt(i, column);
			ret[i] = value == null ? null : value.toString();
		}
		return ret;
	}

	@Override
	public void insertColumnData(String columnName, String[] data, OverwriteOption option) {
		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		// 列は左端固定で追加
		Set<String> use = new HashSet<String>();
		for (int i = 0; i < table.getColumnCount(); i++) {
			use.add(table.getColumnName(i));
		}
		String prefix = columnName;
		// Name clashes get a numbered suffix checked against the view's columns: if "Score" and
		// "Score_(2)" exist, the new column becomes "Score_(3)".
		if (use.contains(columnName)) {
			int n = 2;
			while (use.contains(columnName = String.format("%1$s_(%2$s)", prefix, n))) {
				n++;
			}
		}

		tableModel.addColumn(columnName, data);
		// addColumn appends the column last, and moveColumn on the view then shows it first
		// without reordering the model.
		int colIndex = tableModel.getColumnCount();
		// 列順変更
		table.moveColumn(colIndex - 1, 0);

		sequence.initTable();
	}

	@Override
	public void beginCompoundEdit() {
		// do nothing.
	}

	@Override
	public void endCompoundEdit() {
		// do nothing
	}

	@Override
	public JTable getTableToOverwrite() {
		return null;
	}
}
