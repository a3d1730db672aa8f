/*
 * Supplies the y axis model of the owner's graph panel to the maximum text converter, fetching it
 * fresh on every call.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

class MaxYRangeEditorOne extends MaxRangeTextConverter {

	final RangeEditorPanel owner;

	MaxYRangeEditorOne(RangeEditorPanel owner) {
		super(owner);
		this.owner = Objects.requireNonNull(owner);

	}

	@Override
	SignalAxisModel getAxisModel() {
		return owner.graphPanel.getYAxisModel();
	}
}
