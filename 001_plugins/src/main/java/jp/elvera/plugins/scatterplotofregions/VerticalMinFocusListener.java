/*
 * Commits the vertical minimum field through the legend panel on permanent focus loss; temporary
 * losses are ignored.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class VerticalMinFocusListener extends FocusAdapter {
	final LegendPanel owner;

	VerticalMinFocusListener(LegendPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary())
			owner.commitVerticalMin();
	}
}
