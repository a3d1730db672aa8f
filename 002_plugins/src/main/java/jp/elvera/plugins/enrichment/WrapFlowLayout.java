/*
 * FlowLayout with gaps of 5 and 4 whose preferred size is found by simulating wrapping at the
 * width available from the parent, and whose minimum size fits the largest visible component.
 * Without a known width it falls back to FlowLayout's single-row size.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

// FlowLayout that reports a preferred height for wrapped rows instead of one
// ever-wider row.
final class WrapFlowLayout extends FlowLayout {
    WrapFlowLayout(int align) {
        super(align, 5, 4);
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            var insets = target.getInsets();
            var parent = target.getParent();
            // Uses the parent's inner width, or the container's own width when it has no parent; a
            // width of zero or less, as before the first layout, falls back to the superclass.
            var width = parent == null ? target.getWidth()
                    : parent.getWidth() - parent.getInsets().left - parent.getInsets().right;
            if (width <= 0)
                return super.preferredLayoutSize(target);

            // Clamped to at least 1.
            var maxWidth = Math.max(1, width - insets.left - insets.right - getHgap() * 2);
            var row = 0;
            var rowHeight = 0;
            var height = getVgap();
            for (var component : target.getComponents()) {
                if (!component.isVisible())
                    continue;
                var size = component.getPreferredSize();
                var gap = row == 0 ? 0 : getHgap();
                // The first component in a row never wraps, so an over-wide component gets a row
                // of its own. With maxWidth 100 and three components 40 wide and 20 high, the
                // third wraps at 130, and the height becomes 4 + 24 + 20 + 4 = 52 plus insets.
                if (row > 0 && row + gap + size.width > maxWidth) {
                    height += rowHeight + getVgap();
                    row = 0;
                    rowHeight = 0;
                    gap = 0;
                }
                row += gap + size.width;
                rowHeight = Math.max(rowHeight, size.height);
            }
            return new Dimension(width, height + rowHeight + getVgap() + insets.top + insets.bottom);
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        // The minimum is the widest and the tallest visible component plus both gaps and the
        // insets.
        var width = 0;
        var height = 0;
        for (var component : target.getComponents()) {
            if (!component.isVisible())
                continue;
            var size = component.getPreferredSize();
            width = Math.max(width, size.width);
            height = Math.max(height, size.height);
        }
        var insets = target.getInsets();
        return new Dimension(width + getHgap() * 2 + insets.left + insets.right,
                height + getVgap() * 2 + insets.top + insets.bottom);
    }
}
