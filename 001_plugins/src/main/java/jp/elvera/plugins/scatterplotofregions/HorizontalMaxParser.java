/*
 * Supplies the horizontal axis model to the maximum-bound converter, so parsing an upper bound
 * updates that axis's max-used flag.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class HorizontalMaxParser extends MaxBoundConverter {
	final LegendPanel owner;

	HorizontalMaxParser(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		// Returns the same horizontal model as HorizontalMaxFormatter.
		return this.owner.rangeController.getHorizontalAxisModel();
	}
}
