/*
 * Supplies the vertical axis model to the minimum-bound converter, so parsing a lower bound
 * updates that axis's min-used flag.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class VerticalMinParser extends MinBoundConverter {
	final LegendPanel owner;

	VerticalMinParser(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		// Returns the same vertical model as VerticalMinFormatter.
		return this.owner.rangeController.getVerticalAxisModel();
	}
}
