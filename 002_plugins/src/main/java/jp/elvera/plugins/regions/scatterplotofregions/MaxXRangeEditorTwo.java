/*
 * Gives the maximum text converter the owner graph panel's x axis model, looked up again on each
 * call.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

class MaxXRangeEditorTwo extends MaxRangeTextConverter {

	final RangeEditorPanel owner;

	MaxXRangeEditorTwo(RangeEditorPanel owner) {
		super(owner);
		this.owner = Objects.requireNonNull(owner);

	}

	@Override
	SignalAxisModel getAxisModel() {
		return owner.graphPanel.getXAxisModel();
	}
}
