/*
 * Copies the distance text field into the window's parameters on every key release, so the
 * parameter follows the field as the user types.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

class DistanceFieldListener extends KeyAdapter {

	final ScatterPlotOfRegionsWindow window;

	DistanceFieldListener(ScatterPlotOfRegionsWindow window) {
		super();
		this.window = Objects.requireNonNull(window);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		try {
			// Text that is not an integer, including an empty field partway through an edit,
			// throws and is ignored, so the previous distance stays in place.
			int newDistance = Integer.parseInt(window.distanceField.getText());
			window.parameters.setDistance(newDistance);
		} catch (NumberFormatException exp) {
		}
	}
}
