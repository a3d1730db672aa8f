/*
 * Commits the owning range editor's first field when that field loses focus permanently.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

class FirstFieldFocusLostHandler extends FocusAdapter {

	final RangeEditorPanel owner;

	FirstFieldFocusLostHandler(RangeEditorPanel owner) {
		super();
		this.owner = Objects.requireNonNull(owner);
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Temporary focus losses, such as another window becoming active, do not trigger the
		// commit.
		if (! e.isTemporary()) {
			owner.commitFirstField();
		}
	}
}
