/*
 * Supplies the vertical axis model to the maximum-bound converter, so parsing an upper bound
 * updates that axis's max-used flag.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class VerticalMaxParser extends MaxBoundConverter {
	final LegendPanel owner;

	VerticalMaxParser(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		// Returns the same vertical model as VerticalMaxFormatter.
		return this.owner.rangeController.getVerticalAxisModel();
	}
}
