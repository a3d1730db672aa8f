/*
 * Paints the scatter plot: minor and major grid lines taken from the axis models' tick locations,
 * one dot per point, a correlation label, and highlight marks. Points are rendered into a cached
 * translucent image, which later paints reuse until clearImageCache drops it. The same render
 * rebuilds the panel's screenPointMap, which maps each region-1 entry to its dot positions, and
 * stores the panel's correlation. Highlight drawing reads that map on every paint. Clearing the
 * cache is the only path here that recomputes positions, the map and the correlation, so it has to
 * follow any change to the points or the axes.
 */
package jp.elvera.plugins.regions.scatterplotofregions;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.JPanel;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.SignalAxisModel;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

import org.apache.commons.math3.stat.regression.SimpleRegression;

class ScatterPlotCanvas extends JPanel {

	final ScatterPlotOfRegionsGraphPanel graphPanel;
	/**
	 * When null, the next paint re-renders all points. renderPoints sets it and clearImageCache
	 * resets it.
	 */
	private BufferedImage cachedImage = null;

	public ScatterPlotCanvas(final ScatterPlotOfRegionsGraphPanel graphPanel) {
		super();
		this.graphPanel = Objects.requireNonNull(graphPanel);
		setOpaque(true);
		setBackground(Color.WHITE);
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	final void clearImageCache() {
		cachedImage = null;
	}

	/**
	 * Tick locations are fractions of the axis, and y is flipped so that 0 sits at the bottom.
	 * With a height of 200, a tick at 0.25 gives y = 150. A tick at 0 on y maps to height-1, and a
	 * tick at 1 on x maps to width-1, which keeps the edge lines inside the component.
	 */
	private void drawMajorGrid(final Graphics2D g2) {
		float width = (float) getSize().getWidth();
		float height = (float) getSize().getHeight();

		// y軸メジャー目盛位置（横線）
		g2.setPaint(ScatterPlotOfRegionsGraphPanel.MAJOR_GRID_COLOR);
		for (float positionValue : graphPanel.getYAxisModel().getMajorTickLocations()) {
			float x = 0;
			float positionValueReverse = 1.0f - positionValue;
			float y = (positionValueReverse == 1.0f) ? (height - 1) : (height * positionValueReverse);

			Line2D line = new Line2D.Float(x, y, width, y);
			g2.draw(line);
		}

		// x軸メジャー目盛位置（縦線）
		g2.setPaint(ScatterPlotOfRegionsGraphPanel.MAJOR_GRID_COLOR);
		for (float positionValue : graphPanel.getXAxisModel().getMajorTickLocations()) {
			float x = (positionValue == 1.0f) ? (width - 1) : (width * positionValue);
			float y = 0;

			Line2D line = new Line2D.Float(x, y, x, height);
			g2.draw(line);
		}
	}

	/**
	 * Uses the same mapping as the major grid. paintComponent calls this first, so the major lines
	 * are drawn over the minor ones.
	 */
	private void drawMinorGrid(final Graphics2D g2) {
		int width = getWidth();
		int height = getHeight();

		// y軸マイナー目盛位置
		g2.setPaint(ScatterPlotOfRegionsGraphPanel.MINOR_GRID_COLOR);
		for (float positionValue : graphPanel.getYAxisModel().getMinorTickLocations()) {
			float x = 0;
			float positionValueReverse = 1.0f - positionValue;
			float y = (positionValueReverse == 1.0f) ? (height - 1) : (height * positionValueReverse);

			Line2D line = new Line2D.Float(x, y, width, y);
			g2.draw(line);
		}

		// x軸マイナー目盛位置
		g2.setPaint(ScatterPlotOfRegionsGraphPanel.MINOR_GRID_COLOR);
		for (float positionValue : graphPanel.getXAxisModel().getMinorTickLocations()) {
			float x = (positionValue == 1.0f) ? (width - 1) : (width * positionValue);
			float y = 0;

			Line2D line = new Line2D.Float(x, y, x, height);
			g2.draw(line);
		}
	}

	/**
	 * The label is drawn only when the option is selected and r is finite. SimpleRegression yields
	 * NaN for fewer than two points.
	 */
	private void drawCorrelation(final Graphics2D g2) {
		if (! graphPanel.correlationOption.isSelected()) {
			return;
		}
		if (Float.isNaN(graphPanel.correlation) || Float.isInfinite(graphPanel.correlation)) {
			return;
		}

		g2.setFont(getFont().deriveFont(10f));
		g2.setPaint(Color.WHITE);

		// The text is padded with spaces and placed in the top-left corner over a white box sized
		// from its bounds, with the box 2px taller than the text.
		String txt = " r = " + ScatterPlotOfRegionsGraphPanel.CORRELATION_FORMAT.format(graphPanel.correlation) + " ";
		Rectangle2D rect = FrameworkComponentUtilities.getStringBounds(txt, g2);
		float x = 1f;
		float y = (float) rect.getHeight();
		g2.fill(new Rectangle2D.Float(x, 1f, (float) rect.getWidth(), (float) rect.getHeight() + 2f));

		g2.setPaint(Color.BLACK);
		g2.drawString(txt, x, y);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;

		drawMinorGrid(g2);
		drawMajorGrid(g2);

		if (cachedImage != null) {
			g2.drawImage(cachedImage, 0, 0, null);
		} else {
			renderPoints(g2);
		}

		if (graphPanel.selection != null) {
			drawHighlights(g2, graphPanel.selectionEntries);
		} else {
			drawHighlights(g2, graphPanel.highlightEntries);
		}
	}

	private void renderPoints(final Graphics2D g2) {
		int height = getHeight();
		int width = getWidth();

		// A zero size or a missing graphics configuration returns without building a cache, so the
		// next paint tries again.
		if ((height <= 0) || (width <= 0)) {
			return;
		}

		GraphicsConfiguration gfxConf = getGraphicsConfiguration();
		if (gfxConf == null) {
			return;
		}

		// A fresh image is made on each render, and the map is cleared so it holds only this
		// render's positions.
		cachedImage = gfxConf.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
		graphPanel.screenPointMap.clear();

		Graphics2D imageGraphics = cachedImage.createGraphics();

		imageGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		drawMinorGrid(imageGraphics);
		drawMajorGrid(imageGraphics);

		// r is computed from screen positions with y negated so that up is positive, so it
		// reflects the axis models' value-to-location mapping and not the raw values.
		SimpleRegression simpleRegression = new SimpleRegression();

		for (ScatterPlotOfRegionsPoint point : (List<ScatterPlotOfRegionsPoint>) graphPanel.points) {
			Point2D.Float screenPoint = toScreenPoint(point, width, height);
			// A point with NaN coordinates or a failed conversion is skipped entirely: it gets no
			// dot, no regression sample and no map entry.
			if (screenPoint == null) {
				continue;
			}

			float xVal = screenPoint.x;
			float yVal = screenPoint.y;

			if ((! Float.isNaN(xVal)) && (! Float.isNaN(yVal))) {
				simpleRegression.addData(screenPoint.getX(), - screenPoint.getY());
			}

			imageGraphics.setPaint(graphPanel.pointColor);
			// Each dot is a 3px circle centred on the screen point.
			imageGraphics.fill(new Ellipse2D.Float(xVal - 1.5f, yVal - 1.5f, 3f, 3f));

			// 逆引きのためRegion1のエントリをキーにスクリーン座標を保持しておく
			IBiologicalEntry entry = point.getRegion1Entry();
			// Several points can share one region-1 entry, so each key holds a set of positions,
			// created on first use. Identical positions collapse into one element of the HashSet.
			@SuppressWarnings("unchecked")
			Set<Point2D.Float> screenPoints = (Set<Point2D.Float>) graphPanel.screenPointMap.get(entry);
			if (screenPoints == null) {
				screenPoints = new HashSet<>();
				graphPanel.screenPointMap.put(entry, screenPoints);
			}
			screenPoints.add(screenPoint);
		}

		// 相関を計算
		graphPanel.correlation = (float) simpleRegression.getR();
		simpleRegression.clear();

		// This must follow the assignment above, because the label reads panel.correlation. The
		// label is then baked into the cached image.
		drawCorrelation(imageGraphics);
		imageGraphics.dispose();

		// flush buffer
		if (isOpaque()) {
			// This fill covers the grid that paintComponent just drew. The cached image carries
			// its own grid, so the result matches a cache hit.
			g2.setPaint(getBackground());
			g2.fillRect(0, 0, width, height);
		}
		g2.drawImage(cachedImage, 0, 0, null);
	}

	// ユーザ座標 -> スクリーン座標
	private Point2D.Float toScreenPoint(final Point2D.Float point, final float width, final float height) {

		// Any exception from the axis models returns null, and the caller treats that the same as
		// NaN input.
		try {
			float x = point.x;
			float y = point.y;

			if (Float.isNaN(x) || Float.isNaN(y)) {
				return null;
			}

			final SignalAxisModel xModel = graphPanel.getXAxisModel();
			final SignalAxisModel yModel = graphPanel.getYAxisModel();

			float xPos = xModel.valueToLocation(x);
			float yPos = yModel.valueToLocation(y);

			// Locations are scaled to pixels with y flipped. With width 400 and height 200,
			// locations 0.5 and 0.25 give (200, 150).
			return new Point2D.Float(width * xPos, height * (1.0f - yPos));
		} catch (Exception exp) {
			return null;
		}
	}

	/**
	 * グラフにマークを描画する。
	 */
	private void drawHighlights(final Graphics2D g2, final Set highlightSet) {
		// Entries with no positions in the map, because they were not plotted or nothing has
		// rendered yet, are skipped.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// ハイライトマーク
		for (IBiologicalEntry oLocus : (Set<IBiologicalEntry>) highlightSet) {
			@SuppressWarnings("unchecked")
			Set<Point2D.Float> screenPoints = (Set<Point2D.Float>) graphPanel.screenPointMap.get(oLocus);
			if (screenPoints == null) {
				continue;
			}

			for (Point2D.Float screenPoint : screenPoints) {
				g2.setPaint(graphPanel.highlightColor);
				g2.fill(new Ellipse2D.Float(screenPoint.x - 1.5f, screenPoint.y - 1.5f, 3f, 3f));
			}
		}

		// 現在位置マーク
		@SuppressWarnings("unchecked")
		Set<Point2D.Float> screenPoints = (Set<Point2D.Float>) graphPanel.screenPointMap.get(graphPanel.currentEntry);
		if (screenPoints != null) {
			for (Point2D.Float screenPoint : screenPoints) {
				g2.setPaint(graphPanel.currentColor);
				g2.fill(new Ellipse2D.Float(screenPoint.x - 1.5f, screenPoint.y - 1.5f, 3f, 3f));
			}
		}
	}
}
