/*
 * Commits the vertical maximum field through the legend panel on permanent focus loss; temporary
 * losses are ignored.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class VerticalMaxFocusListener extends FocusAdapter {
	final LegendPanel owner;

	VerticalMaxFocusListener(LegendPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary())
			owner.commitVerticalMax();
	}
}
