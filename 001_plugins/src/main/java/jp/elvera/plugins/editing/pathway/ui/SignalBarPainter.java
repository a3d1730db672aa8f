/*
 * Paints a fixed pattern into an element's rectangle: a thin strip of five colored cells along the
 * bottom edge and a taller row of five colored cells above it, with a small gap between the two.
 * Each row divides its width into equal fractional cells, one per palette color. Bar height and
 * gap both scale with the rectangle's width.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import jp.elvera.framework.model.AxisModel;
import jp.elvera.framework.model.IColorRange;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.LinearAxisModel;
import jp.elvera.framework.model.SignalAxisModel;
import jp.elvera.framework.model.SignalKind;
import jp.elvera.framework.ui.pathway.IPathwayElementPainter;

import org.apache.commons.lang3.Range;

/**
 * A painter which paints two rows of gray and colored bars in an element's
 * rectangle.
 */
final class SignalBarPainter implements IPathwayElementPainter {

    /**
     * Fractions of the element width used for the bottom strip's height and for the gap above it.
     */
    private static final float BAR_HEIGHT_RATIO = 0.1f;
    private static final float BAR_GAP_RATIO = 0.05f;
    private static final float LABEL_RATIO = 0.25f;

    private static final Color GRAY_BAR = new Color(186, 186, 186);
    private static final Color LOW_RED_BAR = new Color(255, 153, 153);
    private static final Color HIGH_RED_BAR = new Color(255, 102, 102);
    private static final Color BLUE_BAR = new Color(151, 186, 255);

    private static final Color GREEN_BAR = new Color(0, 176, 80);
    private static final Color LIGHT_BLUE_BAR = new Color(147, 226, 255);
    private static final Color DARK_GRAY = new Color(143, 143, 143);

    private static final Color OVERLAY_WHITE = new Color(255, 255, 255, 192);
    private static final Color MID_GRAY = new Color(115, 115, 115);
    private static final Color LIGHT_GRAY = new Color(168, 168, 168);

    private static final Stroke OUTLINE_STROKE
            = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    private static final AxisModel DEFAULT_AXIS_MODEL
            = new LinearAxisModel.Builder(Range.between(-1f, 2f)).build();

    /**
     * Builds a new array on each call; its length, five, sets how many cells the top row has.
     */
    private static Color[] topPalette() {
        return new Color[] {GRAY_BAR, LOW_RED_BAR, HIGH_RED_BAR, GRAY_BAR, BLUE_BAR};
    }

    /**
     * Five colors, matching the top row's cell count, so the cells of both rows line up.
     */
    private static Color[] bottomPalette() {
        return new Color[] {GREEN_BAR, GREEN_BAR, GREEN_BAR, LIGHT_BLUE_BAR, LIGHT_BLUE_BAR};
    }

    @Override
    public void paint(ISampleSignalMap signalMap, IDataset series,
            SignalKind signalKind, SignalAxisModel model, IColorRange colorRange,
            IPathwayElement pathwayElement,
            Graphics2D graphics, Rectangle rect)
    {
        // Scales with the width, not the height: the default 64 by 30 element gets a strip
        // round(6.4) = 6 pixels high.
        int barHeight = Math.round(rect.width * BAR_HEIGHT_RATIO);

        Rectangle bottomBarRect = new Rectangle(
            rect.x, rect.y + rect.height - barHeight, rect.width, barHeight);
        fillBottomBars(graphics, bottomBarRect);


        // The top row takes what the strip and gap leave: 30 - 6 - round(3.2) = 21 pixels, leaving
        // 3 pixels blank between rows. A rectangle much wider than it is tall can make this
        // negative, and then the fill covers nothing.
        int topBarHeight = rect.height - barHeight - Math.round(rect.width * BAR_GAP_RATIO);
        Rectangle topBarRect = new Rectangle(rect.x, rect.y, rect.width, topBarHeight);
        fillTopBars(graphics, topBarRect);
    }

    private void fillTopBars(Graphics2D graphics, Rectangle rect) {
        Color[] palette = topPalette();
        // Widths stay fractional so the cells fill the whole width: 64 pixels over five colors
        // gives 12.8 each, and cell i starts at x + 12.8 * i.
        float width = (float) (rect.width) / (float) palette.length;
        for (int i = 0, len = palette.length; i < len; i++) {
            graphics.setPaint(palette[i]);
            graphics.fill(new Rectangle2D.Float(
                rect.x + i * width, rect.y, width, rect.height));
        }
    }

    /**
     * Same equal-width tiling as the top row, using the bottom palette.
     */
    private void fillBottomBars(Graphics2D graphics, Rectangle rect) {
        Color[] palette = bottomPalette();
        float width = (float) (rect.width) / (float) palette.length;
        for (int i = 0, len = palette.length; i < len; i++) {
            graphics.setPaint(palette[i]);
            graphics.fill(new Rectangle2D.Float(
                rect.x + i * width, rect.y, width, rect.height));
        }
    }

    /**
     * Reports a 64 by 30 element size, the size used in the worked numbers above.
     */
    @Override
    public Dimension getElementSize() {
        return new Dimension(64, 30);
    }

}
