// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

import org.apache.commons.lang3.Range;

/**
 * Axis of a signal plot: a linear and a log model, the one in use chosen by the log flag, and a
 * title. Locations run 0..1 along the scope of the model in use (the canvas flips y).
 */
public class SignalAxisModel {
    private final LinearAxisModel linearModel;
    private final LogAxisModel logModel;
    private final boolean log;
    private String title;
    private String subTitle;

    public SignalAxisModel(LinearAxisModel linearModel, LogAxisModel logModel, boolean log, String title) {
        this.linearModel = linearModel;
        this.logModel = logModel;
        this.log = log;
        this.title = title;
    }

    private AxisModel current() {
        return log ? logModel : linearModel;
    }

    public LinearAxisModel getLinearModel() {
        return linearModel;
    }

    public LogAxisModel getLogModel() {
        return logModel;
    }

    public float[] getMajorTickLocations() {
        return toLocations(current().majorTicks());
    }

    public float[] getMinorTickLocations() {
        return toLocations(current().minorTicks());
    }

    /** Values of the major ticks (for labels). */
    public float[] getMajorTicks() {
        return current().majorTicks();
    }

    private float[] toLocations(float[] values) {
        float[] l = new float[values.length];
        for (int i = 0; i < l.length; i++) l[i] = current().toLocation(values[i]);
        return l;
    }

    public float getMin() {
        return current().min;
    }

    public float getMax() {
        return current().max;
    }

    public Range<Float> getScope() {
        return Range.between(getScopeMin(), getScopeMax());
    }

    public float getScopeMin() {
        return current().getScopeMin();
    }

    public float getScopeMax() {
        return current().getScopeMax();
    }

    public boolean isLog() {
        return log;
    }

    public boolean isMinUsed() {
        return current().isMinUsed();
    }

    public boolean isMaxUsed() {
        return current().isMaxUsed();
    }

    public void setMinUsed(boolean minUsed) {
        current().setMinUsed(minUsed);
    }

    public void setMaxUsed(boolean maxUsed) {
        current().setMaxUsed(maxUsed);
    }

    /** Sets the shown scope of the model in use. */
    public void setScope(Range<Float> scope) {
        current().scopeMin = scope.getMinimum();
        current().scopeMax = scope.getMaximum();
    }

    /** Sets the data range; the scope ends that are "used" follow it. */
    public void setMinMax(Range<Float> range) {
        current().setMinMax(range);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /** Position of a value along the scope: 0 at the scope's lower end, 1 at its upper end. */
    public float valueToLocation(float value) {
        return current().toLocation(value);
    }
}
