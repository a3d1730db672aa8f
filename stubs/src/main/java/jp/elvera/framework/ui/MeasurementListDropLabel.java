// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.SeriesItemTreeNode;

/**
 * Label taking a measurement list dropped from the series tree; fires
 * "measurementListDropLabel.region" (the name its callers listen to).
 */
public class MeasurementListDropLabel extends DropLabel<IMeasurementList> {
    public MeasurementListDropLabel() {
        this(null);
    }

    public MeasurementListDropLabel(IMeasurementList measurementList) {
        super("measurementListDropLabel.region", measurementList);
    }

    @Override
    IMeasurementList resolve(Object node) {
        if (node instanceof SeriesItemTreeNode
                && (((SeriesItemTreeNode) node).getKind() == SeriesItemTreeNode.Kind.MEASUREMENT_LIST
                        || ((SeriesItemTreeNode) node).getKind() == SeriesItemTreeNode.Kind.VALUED_MEASUREMENT_LIST)) {
            return SubioPlatform.getInstance().getSeriesManager().getSelectedElement().getMeasurementList(((SeriesItemTreeNode) node).getID());
        }
        return null;
    }

    public IMeasurementList getMeasurementList() {
        return getItem();
    }

    public void setMeasurementList(IMeasurementList measurementList) {
        setItem(measurementList);
    }
}
