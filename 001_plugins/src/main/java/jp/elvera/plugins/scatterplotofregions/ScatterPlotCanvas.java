/*
 * Draws the scatter plot: grid lines from the axis models' tick locations, a 3-pixel dot for each
 * point, an optional label showing the correlation r, and highlighted selections on top. Grid,
 * dots and label are rendered into a cached image that later paints reuse until invalidateCache
 * drops it. Each render rebuilds the owner's map from region entries to screen positions and
 * stores r in scaleFactor, and highlighting reads that map.
 */
package jp.elvera.plugins.scatterplotofregions;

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
import java.util.Set;

import javax.swing.JPanel;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.SignalAxisModel;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

import org.apache.commons.math3.stat.regression.SimpleRegression;

class ScatterPlotCanvas extends JPanel {

	final ScatterPlotOfRegionsGraphPanel owner;

	/**
	 * キャッシュイメージ
	 */
	private BufferedImage cachedImage = null;

	public ScatterPlotCanvas(ScatterPlotOfRegionsGraphPanel owner) {
		this.owner = owner;

		this.setOpaque(true);
		this.setBackground(Color.WHITE);

		// マウスカーソルを十字に
		this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	/**
	 * キャッシュをクリアし、再描画させるメソッド
	 */
	final void invalidateCache() {

		// No repaint is requested here; the image is rebuilt by renderPoints on the next
		// paintComponent.
		this.cachedImage = null;
	}

	private void drawMajorGrid(Graphics2D g2) {
		float width = (float)this.getSize().getWidth();
		float height = (float)this.getSize().getHeight();

		// メジャーグリッド横線
		g2.setPaint(ScatterPlotOfRegionsGraphPanel.axisColor);
		for (float pos : this.owner.getVerticalAxisModel().getMajorTickLocations()) {
			float x0 = 0;
			// Tick positions are axis fractions measured from the bottom; pos 0 would land at y =
			// height, one row past the canvas, so it is pulled to height - 1. With height 200, pos
			// 0.25 draws at y 150.
			float y0 = (1.0f - pos) == 1.0f ? height - 1 : height * (1.0f - pos);
			float x1 = width;
			float y1 = y0;
			g2.draw(new Line2D.Float(x0, y0, x1, y1));
		}

		// メジャーグリッド縦線
		g2.setPaint(ScatterPlotOfRegionsGraphPanel.axisColor);
		for (float pos : this.owner.getHorizontalAxisModel().getMajorTickLocations()) {
			// pos 1 is pulled to width - 1 for the same reason; with width 400, pos 0.5 draws at x
			// 200.
			float x0 = pos == 1.0f ? width - 1 : width * pos;
			float y0 = 0;
			float x1 = x0;
			float y1 = height;
			g2.draw(new Line2D.Float(x0, y0, x1, y1));
		}
	}

	private void drawMinorGrid(Graphics2D g2) {
		int width = this.getWidth();
		int height = this.getHeight();

		// マイナーグリッド横線
		g2.setPaint(ScatterPlotOfRegionsGraphPanel.axisLineColor);
		for (float pos : this.owner.getVerticalAxisModel().getMinorTickLocations()) {
			float x0 = 0;
			float y0 = (1.0f - pos) == 1.0f ? height - 1 : height * (1.0f - pos);
			float x1 = width;
			float y1 = y0;
			g2.draw(new Line2D.Float(x0, y0, x1, y1));
		}

		// マイナーグリッド縦線
		g2.setPaint(ScatterPlotOfRegionsGraphPanel.axisLineColor);
		for (float pos : this.owner.getHorizontalAxisModel().getMinorTickLocations()) {
			float x0 = pos == 1.0f ? width - 1 : width * pos;
			float y0 = 0;
			float x1 = x0;
			float y1 = height;
			g2.draw(new Line2D.Float(x0, y0, x1, y1));
		}
	}

	private void drawCorrelation(Graphics2D g2) {
		if (!this.owner.legendPanel.isCorrelationShown())
			return;

		// A NaN r, as SimpleRegression gives with fewer than two points, suppresses the label.
		if (!Float.isNaN(this.owner.scaleFactor) && !Float.isInfinite(this.owner.scaleFactor)) {
			g2.setFont(this.getFont().deriveFont(10f));
			g2.setPaint(Color.WHITE);
			String str = " r = " + ScatterPlotOfRegionsGraphPanel.preciseFormat.format(this.owner.scaleFactor) + " ";
			Rectangle2D strBounds = FrameworkComponentUtilities.getStringBounds(str, g2);
			float x = 1;
			float y = (float) strBounds.getHeight();
			Rectangle2D.Float bgRect = new Rectangle2D.Float(x, 1, (float) strBounds.getWidth(),
					(float) strBounds.getHeight() + 2);
			g2.fill(bgRect);

			g2.setPaint(Color.BLACK);
			g2.drawString(str, x, y);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Highlights are drawn last and kept out of the cache, so a selection change needs only a
		// repaint; while a drag rectangle exists, the pending selection is shown instead.
		Graphics2D g2 = (Graphics2D) g;

		// The grids go down before the cache so that they still appear when renderPoints returns
		// early without an image.
		drawMinorGrid(g2);
		drawMajorGrid(g2);

		// キャッシュがあれば使う
		if (cachedImage != null) {
			g2.drawImage(cachedImage, 0, 0, null);
		} else {
			renderPoints(g2);
		}

		// ドラッグ中の選択肢があればそれを描画、なければ通常の選択肢を描画
		if (owner.dragRectangle != null)
			drawHighlighted(g2, owner.pendingSelection);
		else
			drawHighlighted(g2, owner.selectedEntries);
	}

	private void renderPoints(Graphics2D g2) {
		int height = this.getHeight();
		int width = this.getWidth();

		// A zero size, or a missing GraphicsConfiguration below, returns before cachedImage is
		// set, so the next paint tries again.
		if (height <= 0 || width <= 0)
			return;

		// キャッシュイメージ描画
		GraphicsConfiguration gc = this.getGraphicsConfiguration();
		if (gc == null) {
			return;
		}

		cachedImage = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
		// The map is rebuilt from scratch on each render, so positions from an old size or range
		// never linger.
		owner.entryPoints.clear();

		Graphics2D g2Dash = cachedImage.createGraphics();

		g2Dash.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The grid is drawn into the image as well, because the opaque fill at the end paints over
		// the grid already on g2.
		drawMinorGrid(g2Dash);
		drawMajorGrid(g2Dash);

		// The regression runs on screen positions with y negated, since screen y grows downward; r
		// is unchanged by positive linear rescaling, so on linear axes it equals the r of the raw
		// values.
		SimpleRegression simpleRegression = new SimpleRegression();

		for (ScatterPlotOfRegionsPoint point : owner.entries) {
			Point2D.Float p = toScreenPoint(point, width, height);
			if (p == null)
				continue;

			float xd = p.x;
			float yd = p.y;
			// Points whose axis mapping yields NaN are still drawn and mapped, but they are kept
			// out of the regression.
			if (!Float.isNaN(xd) && !Float.isNaN(yd)) {
				// get regression
				simpleRegression.addData(p.getX(), -p.getY()); // inversed y for graph coordinates
			}

			// draw
			g2Dash.setPaint(owner.pointColor);
			g2Dash.fill(new Ellipse2D.Float(xd - 1.5f, yd - 1.5f, 3, 3));

			// add point to entryPoints
			IBiologicalEntry entry = point.getRegion1Entry();
			// Points are keyed by their region1 entry; several points can share one entry, so each
			// key holds a set.
			Set<Point2D.Float> cp = (Set<Point2D.Float>) owner.entryPoints.get(entry);
			if (cp == null) {
				cp = new HashSet<Point2D.Float>();
				owner.entryPoints.put(entry, cp);
			}
			cp.add(p);
		}

		// scaleFactor must be set before drawCorrelation, which reads it.
		owner.scaleFactor = (float) simpleRegression.getR();
		simpleRegression.clear();

		// 相関係数描画
		drawCorrelation(g2Dash);
		g2Dash.dispose();

		if (this.isOpaque()) {
			g2.setPaint(this.getBackground());
			g2.fillRect(0, 0, width, height);
		}
		g2.drawImage(cachedImage, 0, 0, null);
	}

	private Point2D.Float toScreenPoint(Point2D.Float point, float drawAreaWidth, float drawAreaHeight) {
		try {
			// 二次元座標
			float xp = point.x;
			float yp = point.y;

			if (Float.isNaN(xp) || Float.isNaN(yp))
				return null;

			SignalAxisModel hModel = this.owner.getHorizontalAxisModel();
			SignalAxisModel vModel = this.owner.getVerticalAxisModel();

			float x = hModel.valueToLocation(xp);
			float y = vModel.valueToLocation(yp);

			// Locations are axis fractions; with width 400 and height 200, locations x 0.25 and y
			// 0.75 land at (100, 50).
			return new Point2D.Float(drawAreaWidth * x,  drawAreaHeight * (1.0f - y));
		} catch (Exception e) {
			return null;
		}
	}

	private void drawHighlighted(Graphics2D g2, Set<IBiologicalEntry> entries) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		for (IBiologicalEntry entry : entries) {
			Set<Point2D.Float> cp = (Set<Point2D.Float>) owner.entryPoints.get(entry);
			if (cp == null) continue;

			for (Point2D.Float p : cp) {
				g2.setPaint(owner.blackColor);
				g2.fill(new Ellipse2D.Float(p.x - 1.5f, p.y - 1.5f, 3, 3));
			}
		}

		// The active entry is painted after the selection, so its colour stays on top of an
		// overlapping dot.
		Set<Point2D.Float> cp = (Set<Point2D.Float>) owner.entryPoints.get(owner.activeEntry);
		if (cp != null) {
			for (Point2D.Float p : cp) {
				g2.setPaint(owner.selectionColor);
				g2.fill(new Ellipse2D.Float(p.x - 1.5f, p.y - 1.5f, 3, 3));
			}
		}
	}
}
