/*
 * Turns left-button mouse input on a PathwayView into panning, rubber-band selection, element
 * moves, click selection and tooltips. A press records the start point and a snapshot of the view
 * range, and uses the drawn element rectangles and the selection model to decide what was hit.
 * Drags then pan, draw a selection rectangle or move elements according to the owner's dragMode
 * and hitTarget, and a release applies any rectangle and resets the drag state. A single click
 * starts a 250 ms timer whose firing selects at the click point, while a double click inside that
 * time cancels it and toggles the active element instead.
 */
package jp.elvera.plugins.editor.pathway.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.SelectionMode;
import jp.elvera.framework.ui.pathway.AbstractDetailView.DragMode;

import org.apache.commons.collections4.CollectionUtils;

final class PathwayMouseHandler
extends MouseAdapter
implements ActionListener {

    final PathwayView owner;

    /**
     * Press point, or the first drag point when no press was seen; it is also the origin of pan
     * offsets and the point read by the delayed click handlers, and it is cleared on release.
     */
    private Point dragStartPoint;

    /**
     * View range captured at press; pan offsets and element-move scale factors are computed
     * against this snapshot rather than the range that panning keeps changing.
     */
    private Rectangle initialViewRange;

    /**
     * Single-click delay timer; it is null when no click is pending.
     */
    private Timer autoScrollTimer;

    /**
     * Mode read by applySelection; mouseClicked or dragSelect sets it from the modifier keys
     * before it is used, with the shortcut modifier taking precedence over Shift.
     */
    private SelectionMode selectionMode;

    /**
     * Previous drag point for incremental element moves; it is null until the first move event of
     * a drag.
     */
    private Point lastDragPoint;

    PathwayMouseHandler(PathwayView owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) return;

        dragStartPoint = e.getPoint();
        initialViewRange = owner.getViewRange().getRange();
        // Reset before the hit test so that a press on empty space leaves NONE and a later drag
        // draws a selection rectangle.
        owner.hitTarget = PathwayHitTarget.NONE;

        if (DragMode.SELECT != owner.dragMode) return;

        // Avoid obtaining the model every time.
        final MeasurementSelectionModel selectionModel = owner.getMeasurementSelectionModel();

        // An active element under the point wins at once. A selected one only sets
        // SELECTED_ELEMENTS and the scan goes on, so an active element later in the map can still
        // override it. Elements that are neither active nor selected leave NONE.
        for (final Entry<String, Rectangle> entry : owner.getDrawnElementRects().entrySet()) {
            final String measurementID = entry.getKey();

            if (entry.getValue().contains(dragStartPoint)) {
                if (selectionModel.isActive(measurementID)) {
                    owner.hitTarget = PathwayHitTarget.ACTIVE_ELEMENT;
                    break;
                }

                if (selectionModel.isSelected(measurementID))
                    owner.hitTarget = PathwayHitTarget.SELECTED_ELEMENTS;
            }
        }

        // To extinguish the status.
        owner.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) return;

        final DragMode currentDragMode = owner.dragMode;
        final Rectangle selectionRect = owner.getSelectionRect();

        // Only a rubber-band drag in select mode changes the selection; pans and element moves
        // leave it as it is.
        if (DragMode.SELECT == currentDragMode && selectionRect != null)
            applySelection(selectionRect);

        owner.setCursor(Cursor.getDefaultCursor());
        owner.setSelectionRect(null);
        dragStartPoint = null;
        initialViewRange = null;
        // After every release dragMode is SELECT again, and every drag field is cleared for the
        // next press.
        owner.dragMode = DragMode.SELECT;
        owner.hitTarget = PathwayHitTarget.NONE;
        lastDragPoint = null;

        // To extinguish the status.
        if (DragMode.SELECT == currentDragMode)
            owner.repaint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) return;

        // A drag can arrive without a press seen by this handler, so the first drag point stands
        // in as the start.
        if (dragStartPoint == null)
            dragStartPoint = e.getPoint();

        switch (owner.dragMode) {
            case PAN:
                owner.setCursor(PathwayView.GRABBING_CURSOR);
                pan(e);
                break;
            case SELECT:
                // The hit target fixed at press decides the drag: empty space draws a rectangle,
                // the active element moves alone, and a selected element moves the whole
                // selection.
                switch (owner.hitTarget) {
                    case NONE:
                        dragSelect(e);
                        break;
                    case ACTIVE_ELEMENT:
                        owner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                        moveActiveElement(e);
                        break;
                    case SELECTED_ELEMENTS:
                        owner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                        moveSelectedElements(e);
                        break;
                    default:
                }
                break;
            default:
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) return;

        // Stored so the delayed selectAtClick, or setActiveAtClick, works on this click's point.
        dragStartPoint = e.getPoint();

        switch (e.getClickCount()) {
            case 1:
                if (FrameworkComponentUtilities.isShortcutModifier(e))
                    selectionMode = SelectionMode.INVERT;
                else if (e.isShiftDown())
                    selectionMode = SelectionMode.ADD;
                else
                    selectionMode = SelectionMode.REPLACE;

                // Delay and decide whether it's a single click or double click.
                if (isTimerRunning())
                    autoScrollTimer.stop();

                // After 250 ms actionPerformed stops the timer and selects, so although it repeats
                // it fires once. A second click within that time arrives as count 2 and cancels
                // it.
                autoScrollTimer = new Timer(250, this);
                autoScrollTimer.setRepeats(true);
                autoScrollTimer.start();
                break;
            case 2:
                // The first click of this double click started the timer; stopping it keeps the
                // pending single-click selection from running.
                if (isTimerRunning()) {
                    autoScrollTimer.stop();
                    autoScrollTimer = null;
                }

                setActiveAtClick();
                break;
            default:
        }
    }

    /**
     * Focus follows the pointer, so keyboard input reaches the view without a click.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        owner.requestFocusInWindow();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        final Point currentPoint = e.getPoint();

        final ISeries series = owner.getSeries();
        if (series == null) return;

        final IPlatform platform = series.getPlatform();
        if (platform == null) return;

        final Map<String, String> geneNameMap = platform.getGeneNameMap();

        String toolTipText = null;
        int matchCount = 0;

        // Search for elements under the cursor.
        for (final Entry<String, Rectangle> entry : owner.getDrawnElementRects().entrySet()) {
            if (!entry.getValue().contains(currentPoint)) continue;

            // Every overlapping element is counted, but only the first in the map's iteration
            // order supplies the name; with three hits the tooltip is that name formatted together
            // with the count 3.
            matchCount++;

            // Use the first hit text.
            if (toolTipText == null)
                toolTipText = geneNameMap.get(entry.getKey());
        }

        if (matchCount == 0)
            owner.setToolTipText(null);
        else if (matchCount == 1)
            owner.setToolTipText(toolTipText);
        else
            owner.setToolTipText(PathwayView.TOOL_TIP_TEXT_FORMAT.format(new Object[] {toolTipText, matchCount}));
    }

    /**
     * Runs when the single-click delay expires without a second click arriving.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Delay and decide whether it's a single click or double click.
        autoScrollTimer.stop();
        autoScrollTimer = null;

        selectAtClick();
    }

    private void pan(MouseEvent e) {
        final Point currentPoint = e.getPoint();

        // No movement since the press leaves the range untouched.
        if (currentPoint.equals(dragStartPoint)) return;

        if (initialViewRange == null)
            initialViewRange = owner.getViewRange().getRange();

        final int viewWidth = owner.getWidth();
        final int viewHeight = owner.getHeight();

        // The offset is the total since the press, not since the last event, and it is scaled from
        // pixels to data units by range size over view size. With a 400-pixel-wide view showing a
        // range 800 wide, a 10-pixel drag gives dx 20, so the new x is the initial x minus 20 and
        // the content follows the cursor.
        int dx = currentPoint.x - dragStartPoint.x;
        int dy = currentPoint.y - dragStartPoint.y;

        // With Shift held the pan locks to the dominant axis, so a drag of (12, -3) becomes (12,
        // 0); equal magnitudes keep both axes.
        if (e.isShiftDown()) {
            if (Math.abs(dx) < Math.abs(dy))
                dx = 0;
            else if (Math.abs(dy) < Math.abs(dx))
                dy = 0;
        }

        // Calculate the coordinate values on the data area based on the view area coordinate values.
        dx = Math.round((float) dx * initialViewRange.width / viewWidth);
        dy = Math.round((float) dy * initialViewRange.height / viewHeight);

        // Update the range after panning.
        owner.getViewRange().setRange(new Rectangle(initialViewRange.x - dx, initialViewRange.y - dy,
                initialViewRange.width, initialViewRange.height));
    }

    private void dragSelect(MouseEvent e) {
        final Point currentPoint = e.getPoint();

        // Normalised so that dragging up or left still gives a positive width and height.
        final int x = Math.min(dragStartPoint.x, currentPoint.x);
        final int y = Math.min(dragStartPoint.y, currentPoint.y);
        final int width = Math.abs(dragStartPoint.x - currentPoint.x);
        final int height = Math.abs(dragStartPoint.y - currentPoint.y);

        // Clipped to the component's own bounds so the rectangle never reaches past the visible
        // area.
        owner.setSelectionRect(new Rectangle(owner.getWidth() - 1, owner.getHeight() - 1).intersection(new Rectangle(x, y, width, height)));

        // Change to the right selection mode.
        if (FrameworkComponentUtilities.isShortcutModifier(e))
            selectionMode = SelectionMode.INVERT;
        else if (e.isShiftDown())
            selectionMode = SelectionMode.ADD;
        else
            selectionMode = SelectionMode.REPLACE;

        owner.repaint();
    }

    /**
     * Moves only the active element by the pointer movement since the previous drag event, scaled
     * to data units; with a range 800 wide in a 400-pixel view, a 3-pixel step adds 6. The first
     * event sets lastDragPoint to itself, so that event moves nothing.
     */
    private void moveActiveElement(MouseEvent e) {
        final Point currentPoint = e.getPoint();

        if (lastDragPoint == null)
            lastDragPoint = currentPoint;

        // Convert coordinate values on the view area to values on the data area.
        int dx = currentPoint.x - lastDragPoint.x;
        int dy = currentPoint.y - lastDragPoint.y;
        final float xFactor = (float) initialViewRange.width / owner.getWidth();
        final float yFactor = (float) initialViewRange.height / owner.getHeight();

        dx = Math.round(dx * xFactor);
        dy = Math.round(dy * yFactor);

        // Avoid obtaining the pathway every time.
        final Map<String, IPathwayElement> elementMap = owner.getPathway().getElementMap();
        final String activeElementID = owner.getMeasurementSelectionModel().getActiveMeasurementID();

        // If the active ID has no element in the pathway, the drag moves nothing.
        if (elementMap.containsKey(activeElementID)) {
            final Point location = elementMap.get(activeElementID).getLocation();

            location.x += dx;
            location.y += dy;
        }

        lastDragPoint = currentPoint;

        owner.repaint();
    }

    /**
     * Works like moveActiveElement but for every selected element. Here the first event measures
     * from the press point, so movement between the press and the first drag event is included.
     */
    private void moveSelectedElements(MouseEvent e) {
        final Point currentPoint = e.getPoint();

        if (lastDragPoint == null)
            lastDragPoint = dragStartPoint;

        // Convert coordinate values on the view area to values on the data area.
        int dx = currentPoint.x - lastDragPoint.x;
        int dy = currentPoint.y - lastDragPoint.y;
        final float xFactor = (float) initialViewRange.width / owner.getWidth();
        final float yFactor = (float) initialViewRange.height / owner.getHeight();

        dx = Math.round(dx * xFactor);
        dy = Math.round(dy * yFactor);

        // Avoid obtaining the pathway every time.
        final Map<String, IPathwayElement> elementMap = owner.getPathway().getElementMap();

        // Move all the selected elements.
        for (final String measurementID : owner.getMeasurementSelectionModel().getSelection()) {
            // Selected IDs that have no pathway element are skipped.
            if (!elementMap.containsKey(measurementID)) continue;

            final Point location = elementMap.get(measurementID).getLocation();

            location.x += dx;
            location.y += dy;
        }

        lastDragPoint = currentPoint;

        owner.repaint();
    }

    private void selectAtClick() {
        if (dragStartPoint == null) {
            PathwayView.logger.fine("dragStartPoint is null.");
            return;
        }

        // A 2x2 area around the click point serves as the hit area for the same intersection test
        // that a rubber-band rectangle uses.
        applySelection(new Rectangle(dragStartPoint.x - 1, dragStartPoint.y - 1, 2, 2));

        // To extinguish the status.
        owner.repaint();
    }

    private void setActiveAtClick() {
        if (dragStartPoint == null) {
            PathwayView.logger.fine("dragStartPoint is null.");
            return;
        }

        setActiveElement(new Rectangle(dragStartPoint.x - 1, dragStartPoint.y - 1, 2, 2));

        // To extinguish the status.
        owner.repaint();
    }

    /**
     * Collects every drawn element whose rectangle intersects the area, then merges that set into
     * the model according to selectionMode.
     */
    private void applySelection(Rectangle selectionArea) {
        final Set<String> selection = new HashSet<>();

        for (final Entry<String, Rectangle> entry : owner.getDrawnElementRects().entrySet())
            if (selectionArea.intersects(entry.getValue()))
                selection.add(entry.getKey());

        final MeasurementSelectionModel model = owner.getMeasurementSelectionModel();

        switch (selectionMode) {
            case REPLACE:
                model.setSelection(selection);
                break;
            case ADD:
                model.addSelection(selection);
                break;
            case INVERT:
                // INVERT yields the symmetric difference, with the intersection taken before
                // selection is enlarged. For a selection {A, B} and hits {B, C}, the intersection
                // is {B}, the union {A, B, C}, and the result {A, C}.
                @SuppressWarnings("unchecked")
                final Collection<String> differentElements = CollectionUtils.intersection(model.getSelection(), selection);

                selection.addAll(model.getSelection());
                selection.removeAll(differentElements);

                model.setSelection(selection);
                break;
            default:
        }
    }

    /**
     * Takes the first intersecting element in map order as the candidate for the active element.
     */
    private void setActiveElement(Rectangle selectionArea) {
        String activeID = null;

        for (final Entry<String, Rectangle> entry : owner.getDrawnElementRects().entrySet()) {
            if (selectionArea.intersects(entry.getValue())) {
                activeID = entry.getKey();
                break;
            }
        }

        final MeasurementSelectionModel model = owner.getMeasurementSelectionModel();

        // Set null if the current active matches.
        if (model.isActive(activeID))
            activeID = null;

        // Hitting the active element again clears it. A click on empty space leaves activeID null,
        // so the active element is cleared then as well.
        model.setActiveMeasurementID(activeID);
    }

    private boolean isTimerRunning() {
        return autoScrollTimer != null && autoScrollTimer.isRunning();
    }

}
