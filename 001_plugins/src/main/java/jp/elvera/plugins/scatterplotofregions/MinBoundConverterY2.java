package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class MinBoundConverterY2 extends MinBoundConverter {
	final LegendPanel owner;

	MinBoundConverterY2(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		// Returns the same vertical model as MinBoundConverterY1.
		return this.owner.rangeController.getVerticalAxisModel();
	}
}
