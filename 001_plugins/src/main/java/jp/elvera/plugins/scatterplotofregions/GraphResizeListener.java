/*
 * Refreshes the scatter plot graph panel each time the component it listens to is resized.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class GraphResizeListener extends ComponentAdapter {
	final ScatterPlotOfRegionsGraphPanel panel;

	GraphResizeListener(ScatterPlotOfRegionsGraphPanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		panel.refresh();
	}
}
