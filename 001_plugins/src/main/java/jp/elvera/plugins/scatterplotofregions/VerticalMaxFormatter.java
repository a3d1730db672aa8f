/*
 * Binds the shared maximum-bound formatting and parsing to the vertical axis model taken from the
 * legend panel's range controller.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class VerticalMaxFormatter extends MaxBoundConverter {
	final LegendPanel owner;

	VerticalMaxFormatter(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		return this.owner.rangeController.getVerticalAxisModel();
	}
}
