/*
 * Calls the graph panel's updateLayout on every resize event, so each size change during a drag
 * recomputes the layout.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Objects;

class PanelResizeListener extends ComponentAdapter {

	final ScatterPlotOfRegionsGraphPanel panel;

	PanelResizeListener(ScatterPlotOfRegionsGraphPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public void componentResized(ComponentEvent e) {
		panel.updateLayout();
	}
}
