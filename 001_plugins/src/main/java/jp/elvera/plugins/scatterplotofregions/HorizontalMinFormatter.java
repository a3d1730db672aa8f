/*
 * Binds MinBoundConverter to the horizontal axis model of the legend's range controller.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class HorizontalMinFormatter extends MinBoundConverter {
	final LegendPanel owner;

	HorizontalMinFormatter(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		// Fetched on each call, so a replaced axis model is used at once.
		return this.owner.rangeController.getHorizontalAxisModel();
	}
}
