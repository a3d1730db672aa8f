/*
 * Turns left-button input on a PathwayDetailView into panning, rubber-band selection, element
 * dragging, delayed single-click selection and double-click activation. A press records the start
 * point and view range and, in SELECT drag mode, checks the view's drawn rectangles to set
 * view.selectionMode. Drags then dispatch on the view's drag mode and that state. A release
 * applies any rubber-band rectangle and resets the drag state. All hit testing uses rectangles
 * from the view's last paint, and element moves write into the pathway's element map.
 */
package jp.elvera.plugins.editing.pathway.ui;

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
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.SelectionMode;
import jp.elvera.framework.ui.pathway.AbstractDetailView;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Handles mouse interactions with a pathway view.
 */
final class PathwayMouseHandler extends MouseAdapter
        implements ActionListener
{

    private final PathwayDetailView view;

    /**
     * The start point of the a mouse drag.
     */
    private Point dragStartPoint;

    /**
     * The view range at the start of a mouse drag.
     */
    private Rectangle dragViewRange;

    /**
     * A timer for a click-selection after confirmation of no double click event.
     */
    private Timer clickTimer;

    /**
     * A state of current multi selection.
     */
    private SelectionMode selectionMode;

    /**
     * A location of the last mouse drag.
     */
    private Point lastDragPoint;

    //--------------------------------------------------------------------------

    /**
     * Create a new instance.
     *
     * @param view the parent view.
     */
    PathwayMouseHandler(PathwayDetailView view) {
        this.view = view;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }

        // Start point and view range are captured on every left press, even outside SELECT mode,
        // because panning measures from them.
        dragStartPoint = event.getPoint();
        dragViewRange = view.getViewRange().getRange();
        // Reset before the hit test, so a press on empty space or in another drag mode drags no
        // elements.
        view.selectionMode = ElementHoverState.NONE;

        if (AbstractDetailView.DragMode.SELECT != view.dragMode) {
            return;
        }

        MeasurementSelectionModel selection = view.getMeasurementSelectionModel();
        @SuppressWarnings({"rawtypes", "unchecked"})
        Set<Map.Entry<String, Rectangle>> rectEntries
                = (Set) view.getDrawnElementRects().entrySet();
        // Active wins: a hit on the active element sets ACTIVE_ELEMENT and stops, while a hit on a
        // selected element sets SELECTED_ELEMENTS and keeps looking in case an overlapping
        // rectangle is the active one.
        for (Map.Entry<String, Rectangle> entry : rectEntries)
        {
            String id = entry.getKey();
            Rectangle rect = entry.getValue();

            if (rect.contains(dragStartPoint))
            {
                if (selection.isActive(id)) {
                    view.selectionMode = ElementHoverState.ACTIVE_ELEMENT;
                    break;
                }

                if (selection.isSelected(id)) {
                    view.selectionMode = ElementHoverState.SELECTED_ELEMENTS;
                }
            }
        }
        // Repaint so the lifted, shadowed elements appear as soon as the press lands.
        view.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }

        // The mode is read before it is reset below, so the rubber band is applied only when this
        // drag was a selection.
        AbstractDetailView.DragMode mode = view.dragMode;
        Rectangle r = view.getSelectionRect();
        if (AbstractDetailView.DragMode.SELECT == mode && r != null) {
            // Applies the rectangle with the selection mode last set by dragSelectionRect.
            selectIntersecting(r);
        }
        view.setCursor(Cursor.getDefaultCursor());
        view.setSelectionRect(null);
        dragStartPoint = null;
        dragViewRange = null;

        // Every release returns the view to SELECT drag mode and clears the hover state and the
        // incremental drag point.
        view.dragMode = AbstractDetailView.DragMode.SELECT;
        view.selectionMode = ElementHoverState.NONE;
        lastDragPoint = null;

        if (AbstractDetailView.DragMode.SELECT == mode) {
            view.repaint();    // To hide the selection rectangle.
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }

        // Fallback for a drag whose press this handler did not record.
        if (dragStartPoint == null) {
            dragStartPoint = e.getPoint();
        }
        switch (view.dragMode) {
        case PAN:
            view.setCursor(PathwayDetailView.GRABBING_CURSOR);
            panView(e);
            break;

        case SELECT:
            // In SELECT mode the press result decides: dragging a selected element moves all
            // selected ones, dragging the active element moves it alone, and a press on empty
            // space draws a selection rectangle.
            switch (view.selectionMode) {
            case SELECTED_ELEMENTS:
                view.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                dragSelectedElements(e);
                break;

            case ACTIVE_ELEMENT:
                view.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                dragActiveElement(e);
                break;

            case NONE:
                dragSelectionRect(e);
                break;

            default:
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }

        // The click point becomes the start point that the timer or the double-click action later
        // hit-tests.
        dragStartPoint = e.getPoint();

        // A first click only chooses the selection mode and starts a 250 ms timer; a second click
        // within that time stops the timer, so the single-click selection never runs, and
        // activates instead. Click counts above 2 do nothing.
        switch (e.getClickCount()) {
        case 1:
            if (FrameworkComponentUtilities.isShortcutModifier(e)) {
                selectionMode = SelectionMode.INVERT;
            } else if (e.isShiftDown()) {
                selectionMode = SelectionMode.ADD;
            } else {
                selectionMode = SelectionMode.REPLACE;
            }

            // Restarting drops any earlier pending click, so only the latest one is applied.
            if (isClickTimerRunning()) {
                clickTimer.stop();
            }

            clickTimer = new Timer(250, this);
            // Repeats is on, but actionPerformed stops and discards the timer on its first tick,
            // so it fires once.
            clickTimer.setRepeats(true);
            clickTimer.start();
            break;

        case 2:
            if (isClickTimerRunning()) {
                clickTimer.stop();
                clickTimer = null;
            }

            activateAtDragStart();
            break;
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Gives the view keyboard focus so its key listener receives keys while the pointer is
        // over it.
        view.requestFocusInWindow();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Point location = e.getPoint();

        ISeries currentSeries = view.getSeries();
        if (currentSeries == null) {
            return;
        }

        IPlatform platform = currentSeries.getPlatform();
        if (platform == null) {
            return;
        }

        Map<String, String> geneNameMap = platform.getGeneNameMap();

        @SuppressWarnings({"rawtypes", "unchecked"})
        Set<Map.Entry<String, Rectangle>> rectEntries
                = (Set) view.getDrawnElementRects().entrySet();

        // Counts drawn rectangles under the pointer and keeps the gene name of the first one met
        // in map iteration order. One hit shows that name, or no tooltip if the platform maps no
        // name. Several hits show the name with the count, and none clears the tooltip.
        int count = 0;
        String name = null;
        for (Map.Entry<String, Rectangle> entry : rectEntries) {
            if (!entry.getValue().contains(location)) {
                continue;
            }

            count++;
            if (name == null) {
                name = geneNameMap.get(entry.getKey());
            }
        }

        if (count == 0)
        {
            view.setToolTipText(null);
        }
        else if (count == 1)
        {
            view.setToolTipText(name);
        }
        else
        {
            view.setToolTipText(PathwayDetailView.TOOL_TIP_TEXT_FORMAT.format(new Object[] { name, count }));
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The timer fired with no second click: discard it and run the single-click selection.
        clickTimer.stop();
        clickTimer = null;

        selectAtDragStart();
    }

    //--------------------------------------------------------------------------
    // helpers

    /**
     * Translates the view range to pan the view with the given mouse event.
     *
     * @param event the mouse event to process.
     */
    private void panView(MouseEvent event) {
        Point currPos = event.getPoint();
        if (currPos.equals(dragStartPoint)) {
            return;
        }
        if (dragViewRange == null) {
            dragViewRange = view.getViewRange().getRange();
        }

        int width = view.getWidth();
        int height = view.getHeight();
        // Deltas are measured from the press point against the range saved at press, not from the
        // last event, so rounding does not build up over the drag.
        int deltaX = currPos.x - dragStartPoint.x;
        int deltaY = currPos.y - dragStartPoint.y;

        // With shift held the smaller axis is zeroed; equal deltas move both axes.
        if (event.isShiftDown()) {
            // Restrict to vertical or horizontal panning.
            if (Math.abs(deltaX) < Math.abs(deltaY)) {
                deltaX = 0;
            } else if (Math.abs(deltaY) < Math.abs(deltaX)) {
                deltaY = 0;
            }
        }

        // Converts pixels to stage units. Example: an 800 px wide view showing 400 units, dragged
        // 100 px right, gives deltaX 50, and the range x drops by 50 so the content follows the
        // pointer.
        deltaX = Math.round(deltaX * (float) dragViewRange.width / width);
        deltaY = Math.round(deltaY * (float) dragViewRange.height / height);

        view.getViewRange().setRange(new Rectangle(
            dragViewRange.x - deltaX,
            dragViewRange.y - deltaY,
            dragViewRange.width,
            dragViewRange.height));
    }

    /**
     * Draws a rectangle selection on the pathway view.
     *
     * @param event the mouse event to process.
     */
    private void dragSelectionRect(MouseEvent event) {
        // Process the mouse drag as a rectangle selection.
        Point currentPoint = event.getPoint();
        // Normalises the two corners into a rectangle clipped to the component, so start (50, 80)
        // and current (20, 30) give (20, 30, 30, 50).
        int x = Math.min(dragStartPoint.x, currentPoint.x);
        int y = Math.min(dragStartPoint.y, currentPoint.y);
        int width = Math.abs(dragStartPoint.x - currentPoint.x);
        int height = Math.abs(dragStartPoint.y - currentPoint.y);
        view.setSelectionRect(new Rectangle(view.getWidth() - 1, view.getHeight() - 1)
                .intersection(new Rectangle(x, y, width, height)));

        // Modifiers are re-read on every drag event, so the keys held at the last drag before
        // release decide how the rectangle is applied.
        if (FrameworkComponentUtilities.isShortcutModifier(event)) {
            selectionMode = SelectionMode.INVERT;
        } else
        if (event.isShiftDown()) {
            selectionMode = SelectionMode.ADD;
        } else {
            selectionMode = SelectionMode.REPLACE;
        }

        view.repaint();
    }

    /**
     * Move the active element with the mouse drag.
     *
     * @param event the mouse event to process.
     */
    private void dragActiveElement(MouseEvent event) {
        Point currentPoint = event.getPoint();
        // On the first drag event the previous point is the current one, so the first step moves
        // nothing.
        if (lastDragPoint == null) {
            lastDragPoint = currentPoint;
        }
        int dx = currentPoint.x - lastDragPoint.x;
        int dy = currentPoint.y - lastDragPoint.y;

        int width = view.getWidth();
        int height = view.getHeight();
        // Pixel steps are scaled by the view range captured at press, and each step is rounded
        // separately.
        dx = Math.round(dx * ((float) dragViewRange.width / width));
        dy = Math.round(dy * ((float) dragViewRange.height / height));

        Map<String, IPathwayElement> elements
            = view.getPathway().getElementMap();
        MeasurementSelectionModel selection = view.getMeasurementSelectionModel();
        String id = selection.getActiveMeasurementID();
        // If the active ID has no element nothing moves, but the drag point still advances.
        if (elements.containsKey(id)) {
            Point loc = elements.get(id).getLocation();
            loc.x += dx;
            loc.y += dy;
        }
        lastDragPoint = currentPoint;
        view.repaint();
    }

    /**
     * Move the selected elements with the mouse drag.
     *
     * @param event the mouse event to process.
     */
    @SuppressWarnings("unchecked")
    private void dragSelectedElements(MouseEvent event) {
        Point currentPoint = event.getPoint();
        // Unlike dragActiveElement, the first step is measured from the press point, so motion
        // before the first drag event is kept.
        if (lastDragPoint == null) {
            lastDragPoint = dragStartPoint;
        }
        int dx = currentPoint.x - lastDragPoint.x;
        int dy = currentPoint.y - lastDragPoint.y;

        int width = view.getWidth();
        int height = view.getHeight();
        dx = Math.round(dx * ((float) dragViewRange.width / width));
        dy = Math.round(dy * ((float) dragViewRange.height / height));

        Map<String, IPathwayElement> elements
            = view.getPathway().getElementMap();
        MeasurementSelectionModel selection = view.getMeasurementSelectionModel();
        // Every selected ID found in the element map moves by the same amount.
        for (String id : (Collection<String>) selection.getSelection()) {
            if (elements.containsKey(id)) {
                Point loc = elements.get(id).getLocation();
                loc.x += dx;
                loc.y += dy;
            }
        }
        lastDragPoint = currentPoint;
        view.repaint();
    }

    /**
     * Selects elements at the drag start point.
     */
    private void selectAtDragStart() {
        if (dragStartPoint == null) {
            PathwayDetailView.log.fine("dragStartPoint is null.");
            return;
        }

        // A 2 x 2 rectangle around the click point, so every drawn rectangle touching that point
        // counts as hit, including overlapping ones.
        selectIntersecting(new Rectangle(
            dragStartPoint.x - 1, dragStartPoint.y - 1, 2, 2));
        view.repaint();
    }

    /**
     * Activates elements at the drag start point.
     */
    private void activateAtDragStart() {
        if (dragStartPoint == null) {
            PathwayDetailView.log.fine("dragStartPoint is null.");
            return;
        }

        activateIntersecting(new Rectangle(
            dragStartPoint.x - 1, dragStartPoint.y - 1, 2, 2));
        view.repaint();
    }

    /**
     * Collects every drawn element the rectangle intersects and applies them by selectionMode:
     * REPLACE sets them as the selection, ADD adds them, and INVERT toggles each of them.
     */
    private void selectIntersecting(Rectangle rect) {
        Set<String> ids = new HashSet<>();
        @SuppressWarnings({"rawtypes", "unchecked"})
        Set<Map.Entry<String, Rectangle>> rectEntries
                = (Set) view.getDrawnElementRects().entrySet();
        for (Map.Entry<String, Rectangle> entry : rectEntries) {
            if (rect.intersects(entry.getValue())) {
                ids.add(entry.getKey());
            }
        }

        MeasurementSelectionModel selection = view.getMeasurementSelectionModel();
        switch (selectionMode) {
        case REPLACE:
            selection.setSelection(ids);
            break;

        case ADD:
            selection.addSelection(ids);
            break;

        case INVERT:
            Collection<String> currentSelection = selection.getSelection();
            // INVERT example: selection {a, b} and hits {b, c} give {a, b, c} minus {b}, which is
            // {a, c}.
            Collection<String> intersection
                    = CollectionUtils.intersection(currentSelection, ids);

            ids.addAll(currentSelection);
            ids.removeAll(intersection);
            selection.setSelection(ids);
            break;
        }
    }

    private void activateIntersecting(Rectangle rect) {
        String id = null;
        @SuppressWarnings({"rawtypes", "unchecked"})
        Set<Map.Entry<String, Rectangle>> rectEntries
                = (Set) view.getDrawnElementRects().entrySet();
        // Only the first hit in iteration order is taken; other overlapping elements are ignored.
        for (Map.Entry<String, Rectangle> entry : rectEntries) {
            if (rect.intersects(entry.getValue())) {
                id = entry.getKey();
                break;
            }
        }

        MeasurementSelectionModel selection = view.getMeasurementSelectionModel();

        // Toggle
        if (selection.isActive(id)) {
            // Double-clicking the already active element clears the active measurement; a double
            // click that hits nothing also ends with null being set.
            id = null;
        }

        selection.setActiveMeasurementID(id);
    }

    private boolean isClickTimerRunning() {
        return clickTimer != null && clickTimer.isRunning();
    }

}
