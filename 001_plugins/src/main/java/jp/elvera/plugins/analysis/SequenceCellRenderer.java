/*
 * Renders cells the way the sequence editor shows them, building a new component on every call. A
 * FastaSequence no longer than GetSequence.MAX_DISPLAY_LENGTH appears in a monospaced
 * SequenceTextField with its hit range highlighted, longer ones show GetSequence.TOO_LONG_MESSAGE,
 * and other values show their string form.
 */
package jp.elvera.plugins.analysis;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

class SequenceCellRenderer implements TableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JTextField comp;
		if (value instanceof FastaSequence) {
			FastaSequence seq = (FastaSequence) value;
			if (seq.toString().length() > GetSequence.MAX_DISPLAY_LENGTH) {
				comp = new JTextField();
				comp.setBorder(BorderFactory.createEmptyBorder());
				comp.setText(GetSequence.TOO_LONG_MESSAGE);
			} else {
				comp = new SequenceTextField();
				((SequenceTextField) comp).setHighlight(seq.getStart(), seq.getEnd());
				comp.setText(seq.toString());
			}
		} else {
			comp = new JTextField();
			comp.setBorder(BorderFactory.createEmptyBorder());
			comp.setText(String.valueOf(value));
		}
		// Unselected cells keep the new component's default colors, since nothing resets them.
		if (isSelected) {
			comp.setForeground(table.getSelectionForeground());
			comp.setBackground(table.getSelectionBackground());
		}
		return comp;
	}
}
