package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class MaxBoundConverterX2 extends MaxBoundConverter {
	final LegendPanel owner;

	MaxBoundConverterX2(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		// Returns the same horizontal model as MaxBoundConverterX1.
		return this.owner.rangeController.getHorizontalAxisModel();
	}
}
