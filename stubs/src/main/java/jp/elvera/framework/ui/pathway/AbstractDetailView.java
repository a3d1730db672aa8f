// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.pathway;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.model.ISeries;

/**
 * Base of the pathway detail view: paints the part of the pathway's background image inside the
 * view range scaled to the component, then the elements (paintElements), then the selection
 * rectangle. The mouse and key listeners come from the create* hooks once the view is shown.
 */
public abstract class AbstractDetailView extends JComponent {
    public static final Cursor GRAB_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    public static final Cursor GRABBING_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    public static final MessageFormat TOOL_TIP_TEXT_FORMAT = new MessageFormat("{0} ({1} items)");
    public static final Color ACTIVE_ITEM_COLOR = new Color(255, 102, 0);
    public static final Color SELECTED_ITEM_COLOR = new Color(0, 102, 255);
    public static final Stroke SELECTED_ITEM_OUTLINE_STROKE = new BasicStroke(2f);

    public AbstractDetailView.DragMode dragMode = DragMode.SELECT;
    public Rectangle selectionRect;
    private ViewRangeModel viewRange;
    private IPathway pathway;
    private ISeries series;
    private IMeasurementList measurementList;
    private IPathwayElementPainter painter;
    private final Map<String, Rectangle> drawnElementRects = new HashMap<>();
    private boolean listenersInstalled;

    @Override
    public void addNotify() {
        super.addNotify();
        if (!listenersInstalled) {
            listenersInstalled = true;
            setFocusable(true);
            MouseListener mouseListener = createMouseListener();
            MouseMotionListener motionListener = createMouseMotionListener();
            KeyListener keyListener = createKeyListener();
            if (mouseListener != null) {
                addMouseListener(mouseListener);
            }
            if (motionListener != null) {
                addMouseMotionListener(motionListener);
            }
            if (keyListener != null) {
                addKeyListener(keyListener);
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (!isPaintable()) {
            return;
        }
        Rectangle range = viewRange.getRange();
        Image image = pathway.getBackgroundImage();
        if (image != null) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), range.x, range.y, range.x + range.width,
                    range.y + range.height, this);
        }
        paintElements(g);
        if (selectionRect != null) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(SELECTED_ITEM_COLOR);
            g2d.draw(selectionRect);
        }
    }

    /** Paints the pathway's elements inside the view range through the painter. */
    protected void paintElements(Graphics g) {
        drawnElementRects.clear();
        if (painter == null) {
            return;
        }
        Rectangle range = viewRange.getRange();
        Dimension size = painter.getElementSize();
        if (pathway.getElementSize() == IPathway.SizeVariant.SMALL) {
            size = new Dimension(size.width / 2, size.height / 2);
        }
        double sx = (double) getWidth() / range.width;
        double sy = (double) getHeight() / range.height;
        for (IPathwayElement element : pathway.getElementMap().values()) {
            if (element.getLocation() == null || !range.intersects(new Rectangle(element.getLocation(), size))) {
                continue;
            }
            Rectangle bounds = new Rectangle(element.getLocation(), size);
            Rectangle paintBounds = new Rectangle((int) Math.round((bounds.x - range.x) * sx),
                    (int) Math.round((bounds.y - range.y) * sy), (int) Math.round(bounds.width * sx),
                    (int) Math.round(bounds.height * sy));
            painter.paint(null, null, null, null, null, element, (Graphics2D) g, paintBounds);
            drawnElementRects.put(element.getID(), paintBounds);
        }
    }

    protected boolean isPaintable() {
        return viewRange != null && pathway != null;
    }

    /** Hook run when the series or list changes, e.g. to find the signal range. */
    protected void calculateMinMax() {
    }

    protected KeyListener createKeyListener() {
        return null;
    }

    protected MouseListener createMouseListener() {
        return null;
    }

    protected MouseMotionListener createMouseMotionListener() {
        return null;
    }

    protected MeasurementSelectionModel getMeasurementSelectionModel() {
        return series == null ? null : series.getMeasurementSelectionModel();
    }

    public ViewRangeModel getViewRange() {
        return viewRange;
    }

    public void setViewRange(ViewRangeModel viewRange) {
        this.viewRange = viewRange;
        viewRange.addListener(this::repaint);
        repaint();
    }

    public IPathway getPathway() {
        return pathway;
    }

    public void setPathway(IPathway pathway) {
        this.pathway = pathway;
        Image image = pathway == null ? null : pathway.getBackgroundImage();
        if (image != null && viewRange != null) {
            viewRange.setStage(new Dimension(image.getWidth(null), image.getHeight(null)));
        }
        repaint();
    }

    public ISeries getSeries() {
        return series;
    }

    public void setSeries(ISeries series) {
        this.series = series;
        calculateMinMax();
        repaint();
    }

    public IMeasurementList getMeasurementList() {
        return measurementList;
    }

    public void setMeasurementList(IMeasurementList measurementList) {
        this.measurementList = measurementList;
        calculateMinMax();
        repaint();
    }

    public IPathwayElementPainter getPainter() {
        return painter;
    }

    public void setPainter(IPathwayElementPainter painter) {
        this.painter = painter;
        repaint();
    }

    /** The component-space rectangles of the elements painted last, by element ID. */
    public Map<String, Rectangle> getDrawnElementRects() {
        return drawnElementRects;
    }

    public Rectangle getSelectionRect() {
        return selectionRect;
    }

    public void setSelectionRect(Rectangle selectionRect) {
        this.selectionRect = selectionRect;
        repaint();
    }

    public enum DragMode {
        SELECT, PAN;
    }
}
