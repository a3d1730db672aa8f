/*
 * Disposes the scatter plot both when its window starts closing and again after it has closed, so
 * dispose may run twice for one window.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

class WindowCloseHandler extends WindowAdapter {

	final ScatterPlotOfRegions regions;

	WindowCloseHandler(ScatterPlotOfRegions regions) {
		super();
		this.regions = Objects.requireNonNull(regions);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		regions.dispose();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		regions.dispose();
	}
}
