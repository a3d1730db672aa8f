/*
 * Lets a sequence cell be clicked into to select and copy text without changing it: editing starts
 * on one click and the SequenceTextField passed in is read-only. FastaSequence values up to
 * GetSequence.MAX_DISPLAY_LENGTH characters reuse that field with their highlight range, while
 * longer ones and other values get a fresh borderless JTextField showing a message or the value's
 * string.
 */
package jp.elvera.plugins.analysis;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

class SequenceCellEditor extends DefaultCellEditor {
	private Object value;

	SequenceCellEditor(SequenceTextField tf) {
		super(tf);
		tf.setEditable(false);
		this.setClickCountToStart(1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.value = value;
		JTextField comp;
		if (value instanceof FastaSequence) {
			FastaSequence seq = (FastaSequence) value;
			if (seq.sequence.length() > GetSequence.MAX_DISPLAY_LENGTH) {
				comp = new JTextField();
				comp.setBorder(BorderFactory.createEmptyBorder());
				comp.setText(GetSequence.TOO_LONG_MESSAGE);
			} else {
				SequenceTextField seqComp = (SequenceTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
				seqComp.setHighlight(seq.getStart(), seq.getEnd());
				seqComp.setText(seq.toString());
				comp = seqComp;
			}
		} else {
			comp = new JTextField();
			comp.setBorder(BorderFactory.createEmptyBorder());
			comp.setText(String.valueOf(value));
		}
		comp.setSelectionColor(table.getSelectionBackground());
		return comp;
	}

	@Override
	public Object getCellEditorValue() {
		// Returns the value given when editing began, so ending an edit writes the same object
		// back.
		return value;
	}
}
