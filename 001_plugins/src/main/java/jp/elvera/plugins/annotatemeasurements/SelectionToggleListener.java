/*
 * Mouse handler for the column list that flips an item's check flag when the user left-clicks near
 * the start of its cell, then refreshes the Run button and repaints the list.
 */
package jp.elvera.plugins.annotatemeasurements;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import jp.elvera.framework.model.SelectableColumnModel;

class SelectionToggleListener extends MouseAdapter {

	final AnnotateMeasurementsWindow window;

	SelectionToggleListener(final AnnotateMeasurementsWindow window) {
		this.window = window;
	}

	@Override
	public void mouseClicked(final MouseEvent event) {
		if (!SwingUtilities.isLeftMouseButton(event)) {
			return;
		}
		final Point point = event.getPoint();
		final JList list = (JList) event.getSource();
		// locationToIndex returns -1 when the list has no items.
		final int index = list.locationToIndex(point);
		if (index < 0) {
			return;
		}
		final Object element = list.getModel().getElementAt(index);
		if (!(element instanceof SelectableColumnModel)) {
			return;
		}
		final Rectangle bounds = list.getCellBounds(index, index);
		// Only clicks whose x coordinate is at most the row height count, which gives a square hit
		// area as wide as the row is tall. For example, with a 20-pixel row a click at x = 25 is
		// ignored.
		if (bounds.height < point.x) {
			return;
		}
		final SelectableColumnModel columnModel = (SelectableColumnModel) element;
		// Toggles the flag, so a second click on the same box undoes the first.
		columnModel.setSelected(!columnModel.isSelected());
		window.updateRunButton();
		list.repaint();
	}
}
