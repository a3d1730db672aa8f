/*
 * Supplies the x axis model of the owner's graph panel to the minimum text converter, fetching it
 * fresh on every call.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

class MinXRangeEditorOne extends MinRangeTextConverter {

	final RangeEditorPanel owner;

	MinXRangeEditorOne(RangeEditorPanel owner) {
		super(owner);
		this.owner = Objects.requireNonNull(owner);

	}

	@Override
	SignalAxisModel getAxisModel() {
		return owner.graphPanel.getXAxisModel();
	}
}
