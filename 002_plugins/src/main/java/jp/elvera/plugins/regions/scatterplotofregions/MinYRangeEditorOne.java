/*
 * Supplies the y axis model of the owner's graph panel to the minimum text converter, fetching it
 * fresh on every call.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

class MinYRangeEditorOne extends MinRangeTextConverter {

	final RangeEditorPanel owner;

	MinYRangeEditorOne(RangeEditorPanel owner) {
		super(owner);
		this.owner = Objects.requireNonNull(owner);

	}

	@Override
	SignalAxisModel getAxisModel() {
		return owner.graphPanel.getYAxisModel();
	}
}
