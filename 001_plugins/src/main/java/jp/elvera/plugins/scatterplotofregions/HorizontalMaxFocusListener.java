/*
 * Commits the horizontal maximum field through the legend panel when focus is lost permanently;
 * temporary losses, such as a window switch, are ignored.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class HorizontalMaxFocusListener extends FocusAdapter {
	final LegendPanel owner;

	HorizontalMaxFocusListener(LegendPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary())
			owner.commitHorizontalMax();
	}
}
