/*
 * Gives the maximum text converter the owner graph panel's y axis model, looked up again on each
 * call.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

class MaxYRangeEditorTwo extends MaxRangeTextConverter {

	final RangeEditorPanel owner;

	MaxYRangeEditorTwo(RangeEditorPanel owner) {
		super(owner);
		this.owner = Objects.requireNonNull(owner);

	}

	@Override
	SignalAxisModel getAxisModel() {
		return owner.graphPanel.getYAxisModel();
	}
}
