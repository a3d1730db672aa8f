package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;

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
     * All work runs here on the event thread, since doInBackground does nothing. The histogram
     * model is replaced each run, so the listener is attached to the new model only.
     */
    @Override
    protected void done() {
        panel.correlationCalculator.calculateCorrelations(panel.overviewModel);

        final FindMiRNATargetsHistogramModel model = new FindMiRNATargetsHistogramModel(panel.correlationCalculator.getCorrelationResultMap());
        panel.histogramPanel.setModel(model);
        // Filters start at the new model's default thresholds, and selection actions are enabled
        // only when at least one item passes.
        panel.correlationCalculator.setFilterValues(model.getLowerThreshold(), model.getUpperThreshold());
        panel.setSelectionActionsEnabled(panel.correlationCalculator.getSelectionCount() > 0);

        model.addPropertyChangeListener(
            (evt) -> {
                final ICorrelationHistogramModel filterModel = panel.histogramPanel.getModel();
                panel.correlationCalculator.setFilterValues(filterModel.getLowerThreshold(), filterModel.getUpperThreshold());
                panel.setSelectionActionsEnabled(panel.correlationCalculator.getSelectionCount() > 0);
            }
        );

        super.done();
    }

}
