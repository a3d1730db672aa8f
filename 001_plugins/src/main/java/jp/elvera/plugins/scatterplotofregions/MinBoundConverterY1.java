package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class MinBoundConverterY1 extends MinBoundConverter {
	final LegendPanel owner;

	MinBoundConverterY1(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		return this.owner.rangeController.getVerticalAxisModel();
	}
}
