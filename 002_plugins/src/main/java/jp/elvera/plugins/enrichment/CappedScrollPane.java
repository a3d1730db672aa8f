/*
 * Wraps a panel in a vertical-only scroll pane whose preferred height is capped against its
 * parent's height, so the wrapped content cannot take the whole parent.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

final class CappedScrollPane extends JScrollPane {
    CappedScrollPane(JPanel panel) {
        super(new ScrollViewport(panel), VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        setBorder(BorderFactory.createEmptyBorder());
        getVerticalScrollBar().setUnitIncrement(24);
        setMinimumSize(new Dimension(0, 0));
    }

    @Override
    public Dimension getPreferredSize() {
        var size = super.getPreferredSize();
        if (getParent() != null && getParent().getHeight() > 0) {
            var limit = getParent().getHeight();
            // The cap leaves min(220, half the parent) pixels free: a parent 600 high caps at 380,
            // and one 300 high caps at 150.
            size.height = Math.min(size.height, limit - Math.min(220, limit / 2));
        }
        return size;
    }
}
