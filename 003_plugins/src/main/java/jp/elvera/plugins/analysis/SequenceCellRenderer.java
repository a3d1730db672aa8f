/*
 * Draws a sequence segment as a text field with its span selected, and any other value as plain
 * text. A new field is built on every call.
 */
package jp.elvera.plugins.analysis;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

class SequenceCellRenderer implements TableCellRenderer {

	SequenceCellRenderer() {
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int col) {
		JTextField cmp = null;
		if (value instanceof SequenceSegment) {
			SequenceSegment seq = (SequenceSegment) value;
			// Text longer than 1500 characters is replaced by a message.
			if (seq.toString().length() > 1500) {
				cmp = new JTextField();
				cmp.setBorder(BorderFactory.createEmptyBorder());
				cmp.setText("too long to display, but you can save in FASTA file.");
			} else {
				SequenceTextField tmp = new SequenceTextField();
				tmp.setSelection(seq.getStart(), seq.getEnd());
				tmp.setText(seq.toString());
				cmp = tmp;
			}
		} else {
			cmp = new JTextField();
			cmp.setBorder(BorderFactory.createEmptyBorder());
			cmp.setText(String.valueOf(value));
		}
		// Only selected cells take the table's selection colours; others keep the field's
		// defaults.
		if (isSelected) {
			cmp.setForeground(table.getSelectionForeground());
			cmp.setBackground(table.getSelectionBackground());
		}
		return cmp;
	}
}
