/*
 * A header renderer that lets a wrapped renderer draw each header, then replaces the label text
 * with the table's current name for that column.
 */
package jp.elvera.plugins.analysis;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ColumnHeaderRenderer implements TableCellRenderer {

	private final TableCellRenderer delegate;

	final GetSequence owner;

	ColumnHeaderRenderer(GetSequence owner, TableCellRenderer delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		// The wrapped renderer must return a JLabel, or this cast fails.
		JLabel ins = (JLabel) this.delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		table.getColumnName(col);
		
		ins.setText(table.getColumnName(col));
		return ins;
	}
}
