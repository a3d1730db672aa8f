/*
 * Lays out and paints pathway elements for a measurement selection. Element positions live in the
 * pathway's element map in stage coordinates; addElements and the arrange and stack methods write
 * those positions, placing elements around the centre of the current view range and clamping to
 * the stage size. paintElements maps stage coordinates to pixels and paints unselected elements
 * first, then selected ones with an outline, then the active one last. It records each painted
 * rectangle in the drawn-element map that PathwayMouseHandler uses for hit testing. The mouse
 * handler also sets selectionMode, which decides which elements are drawn lifted with a shadow.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.DefaultPathwayElement;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.ui.pathway.AbstractDetailView;
import jp.elvera.framework.ui.pathway.IPathwayElementPainter;
import jp.elvera.framework.ui.pathway.ViewRangeModel;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * <p>
 * The detail view for pathway editing.
 * </p>
 *
 */
class PathwayDetailView extends AbstractDetailView {
    /**
     * Shared with PathwayMouseHandler, which logs a fine message when a click action runs with no
     * start point.
     */
    final static Logger log = Logger.getLogger(PathwayDetailView.class.getName());

    /** Background color used when shadowing an element. */
    private final static Color shadowColor = new Color(153, 153, 153, 153);

    /** The width of a shadow, px. */
    private final static int shadowWidth = 3;

    /** The gap between elements, px. */
    private final static int gap = 2;

    /**
     * Set once by the constructor; the selection and active state used for painting and arranging
     * come from this model.
     */
    private final MeasurementSelectionModel selectionModel;

    /**
     * Created lazily; the same instance serves as mouse and mouse-motion listener, so press, drag
     * and release share one drag state.
     */
    private PathwayMouseHandler mouseHandler;

    private KeyListener keyListener;

    /**
     * Written by PathwayMouseHandler on press and release and read by paintElements:
     * SELECTED_ELEMENTS lifts the selected elements, ACTIVE_ELEMENT lifts the active one, and NONE
     * lifts nothing.
     */
    ElementHoverState selectionMode = ElementHoverState.NONE;

    public PathwayDetailView(final ViewRangeModel viewRange, final MeasurementSelectionModel measurementSelectionModel) {
        super();

        // Both arguments are required; Validate.notNull throws NullPointerException with the given
        // message.
        Validate.notNull(viewRange, "viewRange is null");
        Validate.notNull(measurementSelectionModel, "measurementSelectionModel is null");

        this.setViewRange(viewRange);
        this.selectionModel = measurementSelectionModel;
        this.setPainter(new SignalBarPainter());
    }

    /**
     * Adds a new element for each non-empty ID not yet in the pathway, in a row starting at the
     * centre of the view range. Each element is centred on the running location, which then moves
     * right by the element width plus gap. Example: width 40 and centre x 100 give centres 100,
     * 142 and 184; with a stage width of 150 the third is clamped to 150, and so is every later
     * one, so they share that spot.
     */
    public void addElements(final String... elementIDs) {
        final IPathway pathway = this.getPathway();
        // Without a pathway or view range nothing is added.
        if (null == pathway) {
            return;
        }
        final ViewRangeModel viewRangeModel = this.getViewRange();
        if (null == viewRangeModel) {
            return;
        }
        final Rectangle viewRange = viewRangeModel.getRange();
        Rectangle viewStageRect = new Rectangle(viewRangeModel.getStage());
        // Point where we'll place the next element
        Point2D location = ViewRangeModel.getCenter(viewRange);

        final Map<String, IPathwayElement> elementMap = pathway.getElementMap();

        // All elements share one size, taken from the painter and scaled by the pathway's size
        // variant.
        final Dimension size = this.scaledElementSize(pathway.getElementSize(), this.getPainter());

        IPathwayElement element;

        for (String elementID : elementIDs) {
            // Empty IDs and IDs already present are skipped and do not advance the location.
            if (!StringUtils.isEmpty(elementID) && !elementMap.containsKey(elementID)) {
                if (viewStageRect.width < location.getX()) {
                    location = new Point2D.Double(viewStageRect.width, location.getY());
                }
                element = new DefaultPathwayElement(elementID, ViewRangeModel.fromCenterAndSize(location, size)
                        .getLocation());
                // The new element is put into the map returned by getElementMap; repaint runs once
                // after the loop.
                elementMap.put(elementID, element);
                location = new Point2D.Double(location.getX() + size.width + gap, location.getY());
            }
        }
        this.repaint();
    }

    /**
     * Finds the currently selected elements that belong to the pathway, and returns their IDs.
     *
     * @return the currently selected elements that belong to the pathway, or an empty array
     */
    final String[] getSelectedElementIds() {
        if (null == this.getViewRange()) {
            return new String[0];
        }
        final MeasurementSelectionModel selectionModel = this.getMeasurementSelectionModel();
        if (null == selectionModel) {
            return new String[0];
        }
        if (selectionModel.isSelectionEmpty()) {
            return new String[0];
        }
        final IPathway pathway = this.getPathway();
        if (null == pathway) {
            return new String[0];
        }
        // Collects the element-map keys that are selected; HashSet order is unspecified, so
        // callers that place elements in sequence get an arbitrary order.
        final Set<String> ids = new HashSet<String>();
        for (final Map.Entry<String, IPathwayElement> mapEntry : pathway.getElementMap().entrySet()) {
            final String id = mapEntry.getKey();
            if (selectionModel.isSelected(id)) {
                ids.add(id);
            }
        }
        return ids.toArray(new String[0]);
    }

    /**
     * Moves the selected elements into a row centred on the view range centre, stepping right by
     * element width plus gap and clamping each centre x to the stage width, as addElements does
     * for new elements. A non-null view range and pathway can be assumed because
     * getSelectedElementIds returns an empty array when either is missing.
     */
    public void arrangeHorizontally() {
        String[] selectedItems;
        selectedItems = this.getSelectedElementIds();
        if (ArrayUtils.isEmpty(selectedItems)) {
            return;
        }
        final ViewRangeModel viewRangeModel = this.getViewRange();
        final Rectangle viewRange = viewRangeModel.getRange();
        Rectangle viewStageRect = new Rectangle(viewRangeModel.getStage());
        // Point where we'll place the next element
        Point2D location = ViewRangeModel.getCenter(viewRange);

        final IPathway pathway = this.getPathway();
        final Map<String, IPathwayElement> elementMap = pathway.getElementMap();

        final Dimension elementSize = this.scaledElementSize(pathway.getElementSize(), this.getPainter());

        IPathwayElement element;
        Point elementLocation;

        for (String elementID : selectedItems) {
            if (elementMap.containsKey(elementID)) {
                element = elementMap.get(elementID);
                // Elements without a location stay where they are and do not take a slot.
                if (null != element) {
                    elementLocation = element.getLocation();
                    if (null != elementLocation) {
                        if (viewStageRect.width < location.getX()) {
                            location = new Point2D.Double(viewStageRect.width, location.getY());
                        }
                        final Rectangle elementRect = ViewRangeModel.fromCenterAndSize(location, elementSize);
                        // Only the top-left corner of the centred rectangle is used; the x and y
                        // of the Point returned by getLocation are set directly, and no new Point
                        // is stored.
                        elementLocation.x = elementRect.x;
                        elementLocation.y = elementRect.y;

                        location = new Point2D.Double(location.getX() + elementSize.width + gap, location.getY());
                    }
                }
            }
        }
        this.repaint();
    }

    /**
     * Works like arrangeHorizontally but builds a column downward, stepping by element height plus
     * gap and clamping each centre y to the stage height.
     */
    public void arrangeVertically() {
        String[] selectedItems;
        selectedItems = this.getSelectedElementIds();
        if (ArrayUtils.isEmpty(selectedItems)) {
            return;
        }

        final ViewRangeModel viewRangeModel = this.getViewRange();
        final Rectangle viewRange = viewRangeModel.getRange();
        Rectangle viewStageRect = new Rectangle(viewRangeModel.getStage());
        // Point where we'll place the next element
        Point2D location = ViewRangeModel.getCenter(viewRange);

        final IPathway pathway = this.getPathway();
        final Map<String, IPathwayElement> elementMap = pathway.getElementMap();

        final Dimension elementSize = this.scaledElementSize(pathway.getElementSize(), this.getPainter());

        IPathwayElement element;
        Point elementLocation;

        for (String elementID : selectedItems) {
            if (elementMap.containsKey(elementID)) {
                element = elementMap.get(elementID);
                if (null != element) {
                    elementLocation = element.getLocation();
                    if (null != elementLocation) {
                        if (viewStageRect.height < location.getY()) {
                            location = new Point2D.Double(location.getX(), viewStageRect.height);
                        }
                        final Rectangle elementRect = ViewRangeModel.fromCenterAndSize(location, elementSize);
                        elementLocation.x = elementRect.x;
                        elementLocation.y = elementRect.y;

                        location = new Point2D.Double(location.getX(), location.getY() + elementSize.height + gap);
                    }
                }
            }
        }
        this.repaint();
    }

    /**
     * Centres every selected element on the same point, the view range centre clamped to the stage
     * height, so the elements overlap; the location never advances between elements.
     */
    public void stackSelectedElements() {
        String[] selectedItems;
        selectedItems = this.getSelectedElementIds();
        if (ArrayUtils.isEmpty(selectedItems)) {
            return;
        }

        ViewRangeModel viewRangeModel = getViewRange();
        final Rectangle viewRange = viewRangeModel.getRange();
        Rectangle viewStageRect = new Rectangle(viewRangeModel.getStage());
        // Point where we'll place the next element
        Point2D location = ViewRangeModel.getCenter(viewRange);

        final IPathway pathway = this.getPathway();
        final Map<String, IPathwayElement> elementMap = pathway.getElementMap();
        final Dimension elementSize = this.scaledElementSize(pathway.getElementSize(), this.getPainter());

        IPathwayElement element;
        Point elementLocation;

        for (String elementID : selectedItems) {
            if (elementMap.containsKey(elementID)) {
                element = elementMap.get(elementID);
                if (null != element) {
                    elementLocation = element.getLocation();
                    if (null != elementLocation) {
                        if (viewStageRect.height < location.getY()) {
                            location = new Point2D.Double(location.getX(), viewStageRect.height);
                        }
                        final Rectangle elementRect = ViewRangeModel.fromCenterAndSize(location, elementSize);
                        elementLocation.x = elementRect.x;
                        elementLocation.y = elementRect.y;
                    }
                }
            }
        }
        this.repaint();
    }

    /**
     * Returns the model given to the constructor; PathwayMouseHandler reads selection and active
     * state through it.
     */
    @Override
    protected MeasurementSelectionModel getMeasurementSelectionModel() {
        return this.selectionModel;
    }

    @Override
    protected boolean isPaintable() {
        // Painting needs both a view range and a pathway.
        return this.getViewRange() != null && this.getPathway() != null;
    }

    @Override
    protected void calculateMinMax() {
        // no-op
    }

    /**
     * Paints into an offscreen translucent image the size of the component, then draws that image
     * onto g. Only elements whose IDs occur in the measurement list and whose stage bounds meet
     * the view range are painted.
     */
    @Override
    protected void paintElements(final Graphics g) {
        // Cleared before any guard, so an early return leaves no stale rectangles for the mouse
        // handler to hit.
        final Map drawnElements = this.getDrawnElementRects();
        drawnElements.clear();
        final IPathway pathway = this.getPathway();
        if (null == pathway) {
            return;
        }
        final MeasurementSelectionModel selectionModel = this.getMeasurementSelectionModel();
        if (null == selectionModel) {
            return;
        }
        final IMeasurementList measurements = this.getMeasurementList();
        if (null == measurements) {
            return;
        }
        final IPathwayElementPainter painter = this.getPainter();
        if (null == painter) {
            return;
        }
        final GraphicsConfiguration gc = this.getGraphicsConfiguration();
        if (null == gc) {
            return;
        }

        final int width = this.getWidth();
        final int height = this.getHeight();
        final BufferedImage image = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        final Graphics2D g2d = image.createGraphics();
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            final Rectangle viewRange = this.getViewRange().getRange();
            // dx and dy shift the view range origin to pixel 0. Example: range (100, 50, 400, 200)
            // on an 800 x 400 component scales by 2, so dx = -200 and dy = -100, and an element at
            // (150, 60) of size 40 x 20 paints at (100, 20, 80, 40).
            final float dx = 0.0f - (float) viewRange.x * width / viewRange.width;
            final float dy = 0.0f - (float) viewRange.y * height / viewRange.height;
            final Map<String, IPathwayElement> nodeMap = this.getPathway().getElementMap();
            final Map<IPathwayElement, Rectangle> clickedElements = new HashMap<IPathwayElement, Rectangle>();
            Rectangle elementBounds;
            Rectangle paintBounds;
            Map.Entry<IPathwayElement, Rectangle> activeElement = null;
            String id;
            IPathwayElement element;
            Point location;
            Dimension size;
            // Transform data coordinates to view coordinates
            for (final IMeasurement measurement : measurements) {
                id = measurement.getID();
                // Measurements with no pathway element are skipped, so the measurement list
                // decides which elements can appear.
                if (!nodeMap.containsKey(id)) {
                    continue;
                }
                element = nodeMap.get(id);
                location = element.getLocation();
                if (null == location) {
                    continue;
                }
                size = this.scaledElementSize(pathway.getElementSize(), painter);
                elementBounds = new Rectangle(location, size);
                // Bounds are compared in stage coordinates; elements wholly outside the view range
                // are skipped and get no rectangle.
                if (!viewRange.intersects(elementBounds)) {
                    continue;
                }
                paintBounds = new Rectangle(
                        Math.round(dx + elementBounds.x * width / viewRange.width),
                        Math.round(dy + elementBounds.y * height / viewRange.height),
                        Math.round((float) elementBounds.width * width / viewRange.width),
                        Math.round((float) elementBounds.height * height / viewRange.height)
                );
                // Active wins over selected: an element that is both goes only to the active slot,
                // which is painted last and so on top. Unselected elements are painted at once,
                // and selected ones are held back so they land above them.
                if (selectionModel.isActive(id)) {
                    activeElement = new AbstractMap.SimpleImmutableEntry<IPathwayElement, Rectangle>(element, paintBounds);
                } else if (selectionModel.isSelected(id)) {
                    clickedElements.put(element, paintBounds);
                } else { // neither active nor selected
                    painter.paint(null, null, null, null, null, element, g2d, paintBounds);
                }
                // The same Rectangle object is stored, so the lift applied below also moves the
                // rectangle used for hit testing.
                drawnElements.put(id, paintBounds);
            }
            // Selected elements are painted after all unselected ones, each outlined over its
            // painted bounds.
            for (final Map.Entry<IPathwayElement, Rectangle> clickedElement : clickedElements.entrySet()) {
                element = clickedElement.getKey();
                paintBounds = clickedElement.getValue();
                // lift the element north/west so its shadow shows
                if (ElementHoverState.SELECTED_ELEMENTS == this.selectionMode) {
                    paintBounds.setLocation(paintBounds.x - shadowWidth, paintBounds.y - shadowWidth);
                    this.paintShadow(g2d, paintBounds);
                }
                painter.paint(null, null, null, null, null, element, g2d, paintBounds);
                g2d.setPaint(SELECTED_ITEM_COLOR);
                g2d.setStroke(SELECTED_ITEM_OUTLINE_STROKE);
                g2d.draw(paintBounds);
            }
            if (null != activeElement) {
                element = activeElement.getKey();
                paintBounds = activeElement.getValue();
                // lift the element north/west so its shadow shows
                if (ElementHoverState.ACTIVE_ELEMENT == this.selectionMode
                    || (ElementHoverState.SELECTED_ELEMENTS == this.selectionMode && selectionModel
                            .isSelected(element.getID()))) {
                    // The active element is lifted when it alone is being dragged, or when
                    // selected elements are dragged and it is one of them, since
                    // dragSelectedElements moves it too.
                    paintBounds.setLocation(paintBounds.x - shadowWidth, paintBounds.y - shadowWidth);
                    this.paintShadow(g2d, paintBounds);
                }
                painter.paint(null, null, null, null, null, element, g2d, paintBounds);
                g2d.setPaint(ACTIVE_ITEM_COLOR);
                g2d.setStroke(SELECTED_ITEM_OUTLINE_STROKE);
                g2d.draw(paintBounds);
            }
            g.drawImage(image, 0, 0, this);
        } finally {
            // The finally block releases the image and graphics context even when a painter
            // throws.
            image.flush();
            g2d.dispose();
        }
    }

    @Override
    protected MouseListener createMouseListener() {
        // Both mouse listener factories return the one cached handler.
        return this.mouseHandler();
    }

    @Override
    protected MouseMotionListener createMouseMotionListener() {
        return this.mouseHandler();
    }

    @Override
    protected KeyListener createKeyListener() {
        // The key listener is created once and reused on later calls.
        if (this.keyListener == null) {
            this.keyListener = new KeyNudgeHandler(this);
        }
        return this.keyListener;
    }

    /**
     * Returns the painter's size for LARGE and half of it, truncated, for SMALL, so 41 x 21
     * becomes 20 x 10. A null variant makes the switch throw NullPointerException.
     */
    private Dimension scaledElementSize(final IPathway.SizeVariant sizeVariant, final IPathwayElementPainter painter) {
        final Dimension painterSize = painter.getElementSize();
        switch (sizeVariant) {
        case LARGE:
            return painterSize;
        case SMALL:
            return new Dimension(painterSize.width / 2, painterSize.height / 2);
        default:
            throw new IllegalArgumentException("Unknown PathwayElementSize");
        }
    }

    /**
     * Returns the mouse handler for the detail view.
     *
     * @return the mouse handler
     */
    private PathwayMouseHandler mouseHandler() {
        if (null == this.mouseHandler) {
            this.mouseHandler = new PathwayMouseHandler(this);
        }
        return this.mouseHandler;
    }

    /**
     * Paints a shadow to the south-east of a rectangle.
     * <p>
     * The shadow extends three pixels below and three pixels to the right of the rectangle.
     * The shadow is drawn in two pieces, to create an L-shaped region.
     *
     * @param g2d       the graphics context
     * @param elementRect the element rectangle around which to draw the shadow
     */
    private void paintShadow(final Graphics2D g2d, final Rectangle elementRect) {
        // Example: element (10, 10, 40, 20) gets a bottom strip (12, 31, 39, 3) and a right strip
        // (51, 12, 3, 22); the strips meet at x 51 to form the L without overlapping.
        g2d.setPaint(shadowColor);
        // paint the bottom shadow, starting near the element's lower left
        g2d.fill(new Rectangle(elementRect.x - 1 + shadowWidth, elementRect.y + 1 + elementRect.height, elementRect.width + 2 - shadowWidth, shadowWidth));
        // paint the right shadow, starting near the element's upper right
        g2d.fill(new Rectangle(elementRect.x + 1 + elementRect.width, elementRect.y - 1 + shadowWidth, shadowWidth, elementRect.height + 2));
    }
}
