/*
 * A correlation histogram model whose constructor sets no lower threshold and an upper threshold
 * of 0.9 through the base class setters.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.ui.chart.AbstractCorrelationHistogramModel;

class CorrelationThresholdModel extends AbstractCorrelationHistogramModel {

	private final Float lowerThreshold = null;

	private final Float upperThreshold = 0.9f;

	final GenesTiedInParameter owner;

	CorrelationThresholdModel(GenesTiedInParameter owner) {
		super();
		this.owner = owner;
		this.setLowerThreshold(this.lowerThreshold);
		this.setUpperThreshold(this.upperThreshold);
	}
}
