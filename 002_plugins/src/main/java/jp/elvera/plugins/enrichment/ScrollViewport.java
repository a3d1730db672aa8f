/*
 * Holds one content panel in the center of a border layout and tells the enclosing scroll pane how
 * to size and step it.
 */
package jp.elvera.plugins.enrichment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * Viewport view of the control area. It follows the viewport width, so the wrapping filter rows
 * wrap, and scrolls vertically.
 */
final class ScrollViewport extends JPanel implements Scrollable {
    ScrollViewport(JPanel content) {
        super(new BorderLayout());
        add(content, BorderLayout.CENTER);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // One fixed 24-pixel step for every orientation and direction.
        return 24;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A page step moves exactly one visible height, with no overlap kept.
        return visibleRect.height;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // False keeps the content's preferred height, so taller content scrolls.
        return false;
    }
}
