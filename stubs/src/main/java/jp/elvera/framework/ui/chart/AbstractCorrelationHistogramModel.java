// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.chart;

import jp.elvera.framework.PropertyChangeObservable;
import jp.elvera.framework.model.ICorrelationHistogramModel;

/**
 * Values of a correlation histogram and its lower and upper thresholds. A null threshold leaves
 * that side open; a value is selected when it is below the lower or above the upper threshold,
 * the rule the plugins' correlation models filter by. Changes fire property changes.
 */
public abstract class AbstractCorrelationHistogramModel extends PropertyChangeObservable implements ICorrelationHistogramModel {
    public static final String VALUES_PROPERTY = "values";
    public static final String LOWER_THRESHOLD_PROPERTY = "lowerThreshold";
    public static final String UPPER_THRESHOLD_PROPERTY = "upperThreshold";

    private Float[] values = new Float[0];
    private Float lowerThreshold;
    private Float upperThreshold;

    public AbstractCorrelationHistogramModel() {
    }

    public AbstractCorrelationHistogramModel(Float[] values) {
        this.values = values;
    }

    public Float[] getValues() {
        return values;
    }

    public void setValues(Float[] values) {
        Float[] old = this.values;
        this.values = values;
        firePropertyChange(VALUES_PROPERTY, old, values);
    }

    public Float getLowerThreshold() {
        return lowerThreshold;
    }

    public Float getUpperThreshold() {
        return upperThreshold;
    }

    public void setLowerThreshold(Float lowerThreshold) {
        Float old = this.lowerThreshold;
        this.lowerThreshold = lowerThreshold;
        firePropertyChange(LOWER_THRESHOLD_PROPERTY, old, lowerThreshold);
    }

    public void setUpperThreshold(Float upperThreshold) {
        Float old = this.upperThreshold;
        this.upperThreshold = upperThreshold;
        firePropertyChange(UPPER_THRESHOLD_PROPERTY, old, upperThreshold);
    }

    /** Number of values below the lower or above the upper threshold. */
    public int getSelectedCount() {
        int count = 0;
        for (Float v : values) {
            if (v != null && (lowerThreshold != null && v < lowerThreshold || upperThreshold != null && v > upperThreshold)) {
                count++;
            }
        }
        return count;
    }

    /** A saved threshold: null for an empty or unreadable text. */
    protected Float parseFloat(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : Float.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
