/*
 * Selects all of a text field's contents when the field gains focus permanently, so that typing
 * replaces the old value.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

import javax.swing.JTextField;

class FieldSelectAllListener extends FocusAdapter {

	FieldSelectAllListener(RangeEditorPanel owner) {
		super();
		Objects.requireNonNull(owner);
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Temporary focus gains are skipped. The source is cast to JTextField, so this listener
		// may only be attached to text fields.
		if (! e.isTemporary()) {
			((JTextField) e.getComponent()).selectAll();
		}
	}
}
