/*
 * Recomputes correlations for the overview panel off the event thread while the owner's input is
 * blocked, then builds and installs a new histogram from the results. The histogram's lower and
 * upper thresholds are copied into the panel model, and saving is enabled only while the histogram
 * selects something. A listener on the histogram repeats that sync whenever its properties change.
 */
package jp.elvera.plugins.analysis.findcorrelatedregions;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * The correlation work runs in the background; the interceptor blocks owner input until done().
 */
class HistogramUpdateWorker extends SwingWorker<Void, Void> {
    final FindCorrelatedRegionsOverviewPanel panel;

    HistogramUpdateWorker(FindCorrelatedRegionsOverviewPanel panel) {
        super();
        Objects.requireNonNull(panel);

        this.panel = panel;
        // The interceptor goes up when the worker is constructed, not when it runs, and is hidden
        // only in done().
        FrameworkComponentUtilities.showMouseInterceptor(panel.owner);
    }

    @Override
    protected Void doInBackground() {
        // Runs on a worker thread and reads the panel's current parameter; the results are read
        // back from the model in done().
        panel.model.calculateCorrelations(panel.parameter);
        return null;
    }

    @Override
    protected void done() {
        try {
            get();
            FindCorrelatedRegionsHistogramModel histogramModel = new FindCorrelatedRegionsHistogramModel(panel.model.getCorrelationResultMap(), panel.histogramSetting);
            panel.histogramPanel.setModel(histogramModel);
            panel.model.setThresholds(histogramModel.getLowerThreshold(), histogramModel.getUpperThreshold());
            // The selected count reflects the histogram's initial thresholds, so Save starts
            // enabled only if they already pick out at least one value.
            panel.setSaveEnabled(histogramModel.getSelectedCount() > 0);

            // Any later threshold change on the histogram pushes both thresholds into the model
            // and updates the Save state the same way.
            histogramModel.addPropertyChangeListener(e -> {
                panel.model.setThresholds(histogramModel.getLowerThreshold(), histogramModel.getUpperThreshold());
                panel.setSaveEnabled(histogramModel.getSelectedCount() > 0);
            });
        } catch (InterruptedException | ExecutionException e) {
            // A failed calculation is rethrown unchecked, after the finally block has hidden the
            // interceptor.
            throw new RuntimeException(e);
        } finally {
            FrameworkComponentUtilities.hideMouseInterceptor();
        }
    }
}
