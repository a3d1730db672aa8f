/*
 * Keeps the editor's view range matched to the pathway view's size at the current zoom whenever
 * the view is resized. With a pending range update, a fresh range is placed at the origin;
 * otherwise the range keeps its center and only its size changes.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;

import jp.elvera.framework.ui.pathway.ViewRangeModel;

class ViewResizeListener extends ComponentAdapter {
	final PathwayEditor editor;

	ViewResizeListener(final PathwayEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void componentResized(final ComponentEvent e) {
		// A slider value of 1 gives a scale of 1.0 and a value of 6 gives 0.5, so a 500-pixel-wide
		// view then covers 500 / 0.5 = 1000 units.
		final float scale = (11 - editor.zoomSlider.getValue()) * 0.1f;
		if (this.editor.pendingRangeUpdate) {
			// Math.max keeps each side at least 1 even for a zero-size view.
			this.editor.viewRange.setRange(
					new Rectangle(new Dimension(Math.max(1, Math.round(this.editor.pathwayView.getWidth() / scale)),
							Math.max(1, Math.round(this.editor.pathwayView.getHeight() / scale)))));
			// Cleared so that only the first resize after the flag was set resets the range to the
			// origin.
			this.editor.pendingRangeUpdate = false;
		} else {
			final Point2D center = ViewRangeModel.getCenter(this.editor.viewRange.getRange());
			this.editor.viewRange.setRange(ViewRangeModel.fromCenterAndSize(center,
					new Dimension(Math.max(1, Math.round(this.editor.pathwayView.getWidth() / scale)),
							Math.max(1, Math.round(this.editor.pathwayView.getHeight() / scale)))));
		}
	}
}
