/*
 * Histogram model that starts with no lower threshold and an upper threshold of 0.90, both set
 * through the base-class setters in the constructor.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.ui.chart.AbstractCorrelationHistogramModel;

class TiedHistogramModel extends AbstractCorrelationHistogramModel {
	private final Float lowerThreshold = null;
	private final Float  upperThreshold = 0.90f;

	TiedHistogramModel(GenesTiedInParameter owner) {
		this.setLowerThreshold(lowerThreshold);
		this.setUpperThreshold(upperThreshold);
	}
}
