package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class MaxBoundConverterY1 extends MaxBoundConverter {
	final LegendPanel owner;

	MaxBoundConverterY1(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		return this.owner.rangeController.getVerticalAxisModel();
	}
}
