/*
 * Binds the shared maximum-bound formatting and parsing to the horizontal axis model taken from
 * the legend panel's range controller.
 */
package jp.elvera.plugins.scatterplotofregions;

import jp.elvera.framework.model.SignalAxisModel;

class HorizontalMaxFormatter extends MaxBoundConverter {
	final LegendPanel owner;

	HorizontalMaxFormatter(LegendPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	SignalAxisModel getModel() {
		return this.owner.rangeController.getHorizontalAxisModel();
	}
}
