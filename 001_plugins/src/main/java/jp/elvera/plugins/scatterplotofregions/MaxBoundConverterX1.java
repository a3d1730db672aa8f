package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class MaxBoundConverterX1 extends MaxBoundConverter {
	final LegendPanel owner;

	MaxBoundConverterX1(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		return this.owner.rangeController.getHorizontalAxisModel();
	}
}
