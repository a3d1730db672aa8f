/*
 * A read-only cell editor that shows a sequence segment in a text field with its span selected,
 * and shows any other value as plain text.
 */
package jp.elvera.plugins.analysis;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

class SequenceCellEditor extends DefaultCellEditor {

	private Object value;

	SequenceCellEditor(SequenceTextField txtEditor) {
		super(txtEditor);
		txtEditor.setEditable(false);
		// Editing starts on a single click.
		this.setClickCountToStart(1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.value = value;
		JTextField cmp = null;
		if (value instanceof SequenceSegment) {
			SequenceSegment seq = (SequenceSegment) value;
			// Segments longer than 1500 characters get a message field instead of their text.
			if (seq.text.length() > 1500) {
				cmp = new JTextField();
				cmp.setBorder(BorderFactory.createEmptyBorder());
				cmp.setText("too long to display, but you can save in FASTA file.");
			} else {
				// Only shorter segments reuse the text field given to the constructor.
				SequenceTextField editor = (SequenceTextField) super.getTableCellEditorComponent(table, value,
						isSelected, row, column);
				editor.setSelection(seq.getStart(), seq.getEnd());
				editor.setText(seq.toString());
				cmp = editor;
			}
		} else {
			cmp = new JTextField();
			cmp.setBorder(BorderFactory.createEmptyBorder());
			cmp.setText(String.valueOf(value));
		}
		cmp.setSelectionColor(table.getSelectionBackground());
		return cmp;
	}

	/**
	 * Returns the value handed to the editor, so editing leaves the model unchanged.
	 */
	@Override
	public Object getCellEditorValue() {
		return this.value;
	}
}
