/*
 * Recalculates correlations for the overview model on a background thread while the frame's mouse
 * is intercepted. Then, on the event thread, it builds a new histogram model from the results and
 * puts it in the histogram panel. The model's thresholds become the calculator's filter values,
 * and the selection actions are enabled only while that filter selects at least one item. Each
 * later property change on the model repeats the same filter update.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

import jp.elvera.framework.model.ICorrelationHistogramModel;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsHistogramModel;

/**
 * The worker class that calculates correlations and updates the histogram.
 */
class CalculateCorrelationsWorker extends MouseInterceptWorker {

    final FindMiRNATargetsOverviewPanel panel;

    CalculateCorrelationsWorker(final FindMiRNATargetsOverviewPanel panel) {
        super(panel);
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * The correlations are calculated in the background.
     */
    @Override
    protected Object doInBackground() {
        panel.correlationCalculator.calculateCorrelations(panel.overviewModel);
        return null;
    }

    /**
     * The histogram model is replaced each run, so the listener is attached to the new model only.
     */
    @Override
    protected void done() {
        try {
            get();

            final FindMiRNATargetsHistogramModel model = new FindMiRNATargetsHistogramModel(panel.correlationCalculator.getCorrelationResultMap());
            panel.histogramPanel.setModel(model);
            panel.correlationCalculator.setFilterValues(model.getLowerThreshold(), model.getUpperThreshold());
            panel.setSelectionActionsEnabled(panel.correlationCalculator.getSelectionCount() > 0);

            // The listener reads the panel's current model at event time, not the model captured
            // here.
            model.addPropertyChangeListener(
                (evt) -> {
                    final ICorrelationHistogramModel filterModel = panel.histogramPanel.getModel();
                    panel.correlationCalculator.setFilterValues(filterModel.getLowerThreshold(), filterModel.getUpperThreshold());
                    panel.setSelectionActionsEnabled(panel.correlationCalculator.getSelectionCount() > 0);
                }
            );
        } catch (InterruptedException | ExecutionException e) {
            // A failed or interrupted calculation is rethrown unchecked, and the finally block
            // still hides the mouse interceptor.
            throw new RuntimeException(e);
        } finally {
            super.done();
        }
    }

}
