/*
 * Scrolls a viewport sideways while the mouse is dragged past its left or right edge. It moves by
 * the distance the pointer lies outside the visible area, clamped between 0 and the view width
 * minus the extent width.
 */
package jp.elvera.plugins.analysis;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/*
 * マウスドラッグによるスクロールを実装するためのマウスイベントリスナ
 */
class ViewportDragScroller extends MouseAdapter {

    private final JViewport viewport;

    ViewportDragScroller(JViewport viewport) {
        this.viewport = viewport;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Point currentPosition = e.getPoint();
        // Pointer position in viewport coordinates, whichever component sent the event.
        Point pointInViewport = SwingUtilities.convertPoint(e.getComponent(), currentPosition.x, currentPosition.y, viewport);
        Point currentViewportPosition = viewport.getViewPosition();
        Dimension viewportWindowSize = viewport.getExtentSize();

        //左方向である場合
        if (0 > pointInViewport.x) {
            // Example: view x 300 with the pointer at -40 gives 260. A pointer at -400 would give
            // -100, which is clamped to 0.
            int dx = currentViewportPosition.x + pointInViewport.x;
            if (dx < 0) //マイナスの座標
                dx = 0;
            currentViewportPosition.move(dx, currentViewportPosition.y);
        }
        //右方向である場合
        else if (viewportWindowSize.width < pointInViewport.x) {
            // Example: extent 500, pointer at 530 and view x 300 give 330, capped at a view width
            // of 2000 minus 500.
            int dx = currentViewportPosition.x + (pointInViewport.x - viewportWindowSize.width);
            int xMax = viewport.getViewSize().width - viewport.getExtentSize().width;
            if (dx > xMax)
                dx = xMax;
            currentViewportPosition.move(dx, currentViewportPosition.y);
        } else {
            // A drag inside the visible width leaves the position unchanged.
            return;
        }
        viewport.setViewPosition(currentViewportPosition);
    }

}
