/*
 * Commits the horizontal minimum field through the legend panel on permanent focus loss; temporary
 * focus loss, as when another window activates, does nothing.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class HorizontalMinFocusListener extends FocusAdapter {
	final LegendPanel owner;

	HorizontalMinFocusListener(LegendPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary())
			owner.commitHorizontalMin();
	}
}
