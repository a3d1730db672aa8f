/*
 * Keyboard listener for the pathway detail view: arrow keys shift the locations of the selected
 * elements, and Space switches the view into pan mode. Auto-repeat calls keyPressed again and
 * again, and each call enlarges the step up to a cap, while keyReleased clears the direction and
 * the repeat count. The handler writes the view's drag and selection mode fields directly, adds
 * its offset to each Point returned by an element's getLocation, then repaints the view.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Map;

import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.ui.pathway.AbstractDetailView;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Handles keyboard navigation.
 */
final class KeyNudgeHandler extends KeyAdapter {

    /**
     * The maximum key-repeat count used to scale the nudge step.
     */
    private static final int MAX_NUDGE_STEP = 64;

    private final PathwayDetailView view;

    /**
     * The count of repeated key-stroke.
     */
    private int keyRepeatCount = 0;

    /**
     * Every element is either -1, 0, or 1.
     */
    private final Point nudgeDirection = new Point(0, 0);

    //--------------------------------------------------------------------------

    /**
     * Create a new instance.
     *
     * @param view the parent view.
     */
    KeyNudgeHandler(PathwayDetailView view) {
        this.view = view;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        switch (event.getKeyCode()) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_KP_LEFT:
            nudgeDirection.x = -1;
            break;

        case KeyEvent.VK_UP:
        case KeyEvent.VK_KP_UP:
            nudgeDirection.y = -1;
            break;

        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_KP_RIGHT:
            nudgeDirection.x = 1;
            break;

        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_KP_DOWN:
            nudgeDirection.y = 1;
            break;

        // Pan mode starts only when no selection rectangle is being drawn, and the grab cursor is
        // not set while the grabbing cursor is showing; the return skips nudging.
        case KeyEvent.VK_SPACE:
            if (view.selectionRect == null) {
                view.dragMode = AbstractDetailView.DragMode.PAN;
                if (view.getCursor() != PathwayDetailView.GRABBING_CURSOR) {
                    view.setCursor(PathwayDetailView.GRAB_CURSOR);
                }
            }
            return;

        default:
            return;
        }

        // Rises by one per press event, capped at MAX_NUDGE_STEP, so holding a key speeds the
        // nudge up; it rises even when nothing is selected.
        keyRepeatCount = Math.min(++keyRepeatCount, MAX_NUDGE_STEP);

        String[] selectedIDs = view.getSelectedElementIds();
        if (ArrayUtils.isEmpty(selectedIDs)) {
            return;
        }

        Rectangle range = view.getViewRange().getRange();
        int width = view.getWidth();
        int height = view.getHeight();
        // Converts keyRepeatCount screen pixels into range units: a range 1000 wide on a
        // 500-pixel-wide view with a count of 3 gives round(2 * 3) = 6.
        int nudgeAmountX = Math.round((float) range.width / width * keyRepeatCount);
        int nudgeAmountY = Math.round((float) range.height / height * keyRepeatCount);

        Map<String, IPathwayElement> elements
            = view.getPathway().getElementMap();
        Point loc = null;
        IPathwayElement elem = null;
        for (String id : selectedIDs) {
            // Ids missing from the element map, null elements and null locations are skipped
            // without error.
            if (elements.containsKey(id)) {
                elem = elements.get(id);
                if (elem != null) {
                    loc = elem.getLocation();
                    if (loc != null) {
                        // An axis moves only if its direction is set; holding one arrow key while
                        // pressing another sets both axes and gives a diagonal move.
                        loc.x += nudgeDirection.x * nudgeAmountX;
                        loc.y += nudgeDirection.y * nudgeAmountY;
                    }
                }
            }
        }
        view.repaint();
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Releasing Space restores the default cursor and returns the view to select mode with no
        // hover state.
        switch (event.getKeyCode()) {
        case KeyEvent.VK_SPACE:
            view.setCursor(Cursor.getDefaultCursor());
            view.dragMode = AbstractDetailView.DragMode.SELECT;
            view.selectionMode = ElementHoverState.NONE;
            break;

        default:
        }

        // Releasing any key clears both axes and the count, so the next press starts again from a
        // one-step nudge.
        nudgeDirection.x = 0;
        nudgeDirection.y = 0;
        keyRepeatCount = 0;
    }

}
