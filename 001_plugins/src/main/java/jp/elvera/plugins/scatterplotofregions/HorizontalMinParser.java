/*
 * Supplies the horizontal axis model to the minimum-bound converter, so parsing a lower bound
 * updates that axis's min-used flag.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class HorizontalMinParser extends MinBoundConverter {
	final LegendPanel owner;

	HorizontalMinParser(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		// Returns the same horizontal model as HorizontalMinFormatter.
		return this.owner.rangeController.getHorizontalAxisModel();
	}
}
