/*
 * Runs the point calculation off the event thread: the constructor blocks mouse input on the
 * window, doInBackground fills the model from the window's parameter, and done, back on the event
 * thread, passes the regions and points to the graph panel and unblocks input.
 */
package jp.elvera.plugins.scatterplotofregions;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

@SuppressWarnings({ "rawtypes", "unchecked" })
class CalcPointsWorker extends SwingWorker {

	final ScatterPlotOfRegionsWindow window;

	public CalcPointsWorker(ScatterPlotOfRegionsWindow window) {
		this.window = window;

		FrameworkComponentUtilities.showMouseInterceptor(window);
	}

	@Override
	protected Object doInBackground() {

		window.model.calcPoints(window.parameter);

		return null;
	}

	@Override
	protected void done() {
		this.window.graphPanel.setHorizontalRegion(this.window.parameter.getRegion1());
		this.window.graphPanel.setVerticalRegion(this.window.parameter.getRegion2());
		this.window.graphPanel.setEntries(this.window.model.getPointList());

		FrameworkComponentUtilities.hideMouseInterceptor();
	}

}
