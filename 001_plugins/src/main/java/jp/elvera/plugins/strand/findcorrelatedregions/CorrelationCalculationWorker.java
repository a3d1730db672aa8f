package jp.elvera.plugins.strand.findcorrelatedregions;

import java.beans.PropertyChangeEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * The calculation runs in the background while the mouse interceptor blocks input; done() then
 * sets up the histogram on the event dispatch thread.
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
		// The calculation must finish before the histogram model is built from its result map.
		this.panel.model.calculateCorrelations(this.panel.parameter);
		return null;
	}

	@Override
	protected void done()
	{
		try
		{
			this.get();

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
		}
		catch (InterruptedException | ExecutionException e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			// The interceptor shown in the constructor is hidden here, after a failure too.
			FrameworkComponentUtilities.hideMouseInterceptor();
		}
	}
}
