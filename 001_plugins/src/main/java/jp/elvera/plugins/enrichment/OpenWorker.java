/*
 * Worker whose background step does nothing. Its done method then runs on the event thread,
 * selects the named entry in the current series, and hides the mouse interceptor that OpenAction
 * showed.
 */
package jp.elvera.plugins.enrichment;

import java.util.Objects;

import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

class OpenWorker extends SwingWorker {

    final OpenAction action;

    OpenWorker(OpenAction action) {
        this.action = action;
    }

    protected Void compute() {
        return null;
    }

    @Override
    protected void done() {
        try {
            openEntry(action.entryName);
        } finally {
            FrameworkComponentUtilities.hideMouseInterceptor();
        }
    }

    void openEntry(String entryName) {
        var series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        // pathwayMode is read when the worker finishes, so the panel's mode at that moment decides
        // whether the name is looked up as a pathway or a measurement list. A name that is not
        // found selects nothing.
        if (action.owner.pathwayMode) {
            var pathway = series.getPathway(entryName);
            if (Objects.nonNull(pathway)) {
                series.select(pathway);
            }
        } else {
            var measurementList = series.getMeasurementList(entryName);
            if (Objects.nonNull(measurementList)) {
                series.select(measurementList);
            }
        }

    }

    @Override
    protected Object doInBackground() {
        return compute();
    }

}
