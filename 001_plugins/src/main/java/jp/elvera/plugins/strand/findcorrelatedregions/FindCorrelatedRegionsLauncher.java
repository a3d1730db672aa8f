/*
 * Opens the plugin window in two phases. The constructor shows the mouse interceptor over the main
 * frame, and doInBackground builds the parameter object from the plugin configuration off the
 * event thread. On the event thread, done copies the selected series' measurement list and dataset
 * into that parameter. It then builds and shows the window and attaches a listener that disposes
 * the plugin when the window closes. The parameter field only carries the object between the two
 * phases.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.awt.Dimension;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Creates the find correlated regions parameter in the background and opens the plugin window.
 *
 */
class FindCorrelatedRegionsLauncher extends SwingWorker {
	private FindCorrelatedRegionsParameter parameter;
	final FindCorrelatedRegions plugin;

	/**
	 * Constructor.
	 * 
	 * @param plugin Find correlated regions plugin.
	 */
	FindCorrelatedRegionsLauncher(FindCorrelatedRegions plugin) {
		super();
		this.plugin = plugin;

		FrameworkComponentUtilities.showMouseInterceptor(
			SubioPlatform.getInstance().getMainFrame());
	}

	protected FindCorrelatedRegionsParameter createParameter() {
		this.parameter = new FindCorrelatedRegionsParameter(this.plugin.config);
		// The background result is unused; the parameter is handed over through the field instead.
		return null;
	}

	/**
	 * Runs on the event thread. The mouse interceptor is hidden on every path: cancellation,
	 * failure, or after the window is shown.
	 */
	@Override
	protected void done() {
		if (this.isCancelled()) {
			FrameworkComponentUtilities.hideMouseInterceptor();
			return ;
		}

		try {
			// get() is called only to rethrow a failure from the background phase; its value is
			// always null.
			this.get();
		} catch (InterruptedException e) {
			FrameworkComponentUtilities.hideMouseInterceptor();
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			FindCorrelatedRegions.logger.log(Level.WARNING, "", cause);
			FrameworkComponentUtilities.hideMouseInterceptor();
			throw new RuntimeException(cause);
		}

		final ISeries series = 
			(ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		if (series != null) {
			this.parameter.setMeasurementList(series.getSelectedMeasurementList());
			this.parameter.setDataset(series.getSelectedDataset());
		}

		this.plugin.window = new FindCorrelatedRegionsWindow(
			new FindCorrelatedRegionsModel(), this.parameter, plugin.icon, plugin.config, plugin.getTutorialUrl());
		this.plugin.window.pack();
		// Width follows the packed preferred size, while height is fixed at 680 pixels.
		this.plugin.window.setSize(
			new Dimension(
				this.plugin.window.getPreferredSize().width, 680));
		this.plugin.window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.plugin.window.setLocationRelativeTo(null);
		this.plugin.window.setVisible(true);
		this.plugin.window.addWindowListener(new FindCorrelatedRegionsWindowListener(this));

		FrameworkComponentUtilities.hideMouseInterceptor();
		// Clears the hand-over reference once the window holds its own.
		this.parameter = null;
	}

	@Override
	protected Object doInBackground() {
		return this.createParameter();
	}
}
