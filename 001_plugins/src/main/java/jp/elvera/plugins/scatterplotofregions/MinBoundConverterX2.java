package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class MinBoundConverterX2 extends MinBoundConverter {
	final LegendPanel owner;

	MinBoundConverterX2(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		// Returns the same horizontal model as MinBoundConverterX1.
		return this.owner.rangeController.getHorizontalAxisModel();
	}
}
