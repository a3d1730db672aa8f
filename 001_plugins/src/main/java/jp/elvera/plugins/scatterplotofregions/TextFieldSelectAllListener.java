/*
 * Selects all the text of the focused component, which is assumed to be a JTextField, whenever it
 * gains focus permanently.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class TextFieldSelectAllListener extends FocusAdapter {
	TextFieldSelectAllListener(LegendPanel owner) {
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (!e.isTemporary())
			((JTextField)e.getComponent()).selectAll();
	}
}
