/*
 * Binds the shared minimum-bound formatting and parsing to the vertical axis model taken from the
 * legend panel's range controller.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class VerticalMinFormatter extends MinBoundConverter {
	final LegendPanel owner;

	VerticalMinFormatter(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		return this.owner.rangeController.getVerticalAxisModel();
	}
}
