/*
 * Turns left-button gestures on the scatter plot into point selection on the owning panel, sharing
 * its dragging flag and drag rectangle. A press stores the start point, and each drag rebuilds the
 * rectangle and reselects inside it. The release selects at the point if no drag happened, then
 * clears the drag state and commits with applySelection.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.SelectionMode;

/**
 * Selects points by click or drag rectangle; Shift adds, the shortcut key inverts.
 */
class PlotMouseListener extends MouseAdapter {
	final ScatterPlotOfRegionsGraphPanel owner;

	private Point startPoint;

	PlotMouseListener(ScatterPlotOfRegionsGraphPanel owner) {
		this.owner = owner;
	}

	/**
	 * The shortcut key is tested first, so it wins over Shift when both are held.
	 */
	private SelectionMode getMode(MouseEvent e) {
		if (FrameworkComponentUtilities.isShortcutModifier(e))
			return SelectionMode.INVERT;
		else if (e.isShiftDown())
			return SelectionMode.ADD;
		return SelectionMode.REPLACE;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e))
			return;
		this.startPoint = e.getPoint();
		this.owner.dragging = false;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (this.startPoint == null)
			return;
		Point p = e.getPoint();
		this.owner.dragging = true;
		// Start (50,40) dragged to (20,70) gives x 20, y 40, width 30, height 30.
		this.owner.dragRectangle = new Rectangle(Math.min(startPoint.x, p.x), Math.min(startPoint.y, p.y),
				Math.abs(p.x - startPoint.x), Math.abs(p.y - startPoint.y));
		this.owner.selectInDragRectangle(getMode(e));
		this.owner.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (this.startPoint == null)
			return;
		if (!this.owner.dragging)
			this.owner.selectAtPoint(e.getPoint(), getMode(e));
		this.owner.dragging = false;
		this.owner.dragRectangle = null;
		this.startPoint = null;
		this.owner.applySelection();
		this.owner.repaint();
	}
}
