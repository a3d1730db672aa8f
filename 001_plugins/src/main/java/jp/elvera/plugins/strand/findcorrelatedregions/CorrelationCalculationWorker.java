package jp.elvera.plugins.strand.findcorrelatedregions;

import java.beans.PropertyChangeEvent;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * No work runs in the background, so the calculation in done() runs on the event dispatch thread
 * while the mouse interceptor blocks input.
 */
class CorrelationCalculationWorker extends SwingWorker
{
	final FindCorrelatedRegionsOverviewPanel panel;

	CorrelationCalculationWorker(FindCorrelatedRegionsOverviewPanel panel)
	{
		this.panel = panel;

		FrameworkComponentUtilities.showMouseInterceptor(panel.window);
	}

	@Override
	protected Object doInBackground()
	{
		return null;
	}

	@Override
	protected void done()
	{
		// The calculation must finish before the histogram model is built from its result map.
		this.panel.model.calculateCorrelations(this.panel.parameter);

		FindCorrelatedRegionsHistogramModel model = new FindCorrelatedRegionsHistogramModel(this.panel.model.getCorrelationResultMap(), this.panel.config);

		this.panel.histogramPanel.setModel(model);

		// The initial thresholds are pushed once here, since the listener added below only reacts
		// to later changes.
		this.panel.model.setThresholds(model.getLowerThreshold(), model.getUpperThreshold());

		this.panel.setActionButtonsEnabled(model.getSelectedCount() > 0);

		model.addPropertyChangeListener((PropertyChangeEvent event) -> {
			this.panel.model.setThresholds(model.getLowerThreshold(), model.getUpperThreshold());
			this.panel.setActionButtonsEnabled(model.getSelectedCount() > 0);
		});

		// The interceptor shown in the constructor is only hidden here; an exception thrown above
		// would leave it shown.
		FrameworkComponentUtilities.hideMouseInterceptor();
	}
}
