/*
 * Moves a viewport left or right by 20 pixels on the arrow keys, including the keypad ones.
 * Presses whose timestamp is more than 200 ms older than the moment they are handled are ignored,
 * so a backlog of queued presses does not keep scrolling.
 */
package jp.elvera.plugins.analysis;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JViewport;

/**
 * 左右の矢印キーでビューポートを横方向にスクロールする
 */
class ViewportKeyScroller extends KeyAdapter {

    private final JViewport viewport;

    /** スクロールのステップ。ピクセル */
    private static final int SCROLL_STEP = 20;
    /** 0.2秒 */
    private static final int MAX_EVENT_AGE_MS = 200;

    ViewportKeyScroller(JViewport viewport) {
        this.viewport = viewport;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Compares the current wall-clock time with the event's own timestamp, both in
        // milliseconds.
        if (new Date().getTime() > e.getWhen() + MAX_EVENT_AGE_MS) {
            return; //あまりにも前のキーは無視する。0.2秒
        }

        Point currentViewportPosition = viewport.getViewPosition();

        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT, KeyEvent.VK_KP_LEFT -> {
                // Stops at 0 near the left edge: from x 15, one press goes to 0; from x 60, it
                // goes to 40.
                if (currentViewportPosition.x > SCROLL_STEP) {
                    currentViewportPosition.translate(-SCROLL_STEP, 0);
                } else {
                    currentViewportPosition.move(0, currentViewportPosition.y);
                }
            }
            case KeyEvent.VK_RIGHT, KeyEvent.VK_KP_RIGHT -> {
                // Steps right only while x is below the view width minus the extent width. At or
                // past that bound, the position is set to itself.
                if (currentViewportPosition.x < viewport.getViewSize().width - viewport.getExtentSize().width) {
                    currentViewportPosition.translate(SCROLL_STEP, 0);
                } else {
                    currentViewportPosition.move(currentViewportPosition.x, currentViewportPosition.y);
                }
            }
            default -> {
                // Other keys are not handled and leave the view unchanged.
                return;
            }
        }

        viewport.setViewPosition(currentViewportPosition);
    }

}
