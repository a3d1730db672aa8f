/*
 * On every key release, parses the fringe field into the window's parameters and then refreshes
 * the position image label from the updated parameters.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

class FringeFieldListener extends KeyAdapter {

	final ScatterPlotOfRegionsWindow window;

	FringeFieldListener(ScatterPlotOfRegionsWindow window) {
		super();
		this.window = Objects.requireNonNull(window);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		try {
			// Non-integer text throws before setFringe runs, so neither the fringe value nor the
			// displayed image changes.
			int newFringeCount = Integer.parseInt(window.fringeField.getText());
			window.parameters.setFringe(newFringeCount);
			window.positionImageLabel.setIcon(window.parameters.getPositionImage());
		} catch (NumberFormatException exp) {
		}
	}
}
