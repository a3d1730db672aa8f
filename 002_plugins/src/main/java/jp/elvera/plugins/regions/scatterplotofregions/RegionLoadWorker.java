/*
 * Computes the scatter points off the event thread, then hands both regions and the point list to
 * the graph panel. The mouse interceptor is shown when the worker is constructed and hidden in
 * done, which blocks input until the results are applied.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.util.Objects;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

class RegionLoadWorker extends SwingWorker {

	final ScatterPlotOfRegionsWindow window;

	public RegionLoadWorker(final ScatterPlotOfRegionsWindow window) {
		super();
		this.window = Objects.requireNonNull(window);
		FrameworkComponentUtilities.showMouseInterceptor(window);
	}

	@Override
	protected Object doInBackground() {
		// Runs on a background thread. The result lives in pointModel and is read back in done,
		// not taken from the return value.
		window.pointModel.calcPoints(window.parameters);
		return null;
	}

	@Override
	protected void done() {
		// done runs on the event thread, so it is safe to update the panel here.
		window.graphPanel.setRegion1(window.parameters.getRegion1());
		window.graphPanel.setRegion2(window.parameters.getRegion2());
		window.graphPanel.setPointList(window.pointModel.getPointList());
		FrameworkComponentUtilities.hideMouseInterceptor();
	}
}
