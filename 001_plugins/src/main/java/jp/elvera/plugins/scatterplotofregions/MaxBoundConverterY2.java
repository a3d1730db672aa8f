package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class MaxBoundConverterY2 extends MaxBoundConverter {
	final LegendPanel owner;

	MaxBoundConverterY2(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		// Returns the same vertical model as MaxBoundConverterY1.
		return this.owner.rangeController.getVerticalAxisModel();
	}
}
