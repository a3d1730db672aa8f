/*
 * Panel that, after each normal layout pass, rewrites its own SpringLayout constraints so its
 * width is the widest visible child and its height the sum of the visible children's heights plus
 * five pixels.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * A panel whose size tracks the widest visible child and the summed heights
 * of its visible children.
 */
@SuppressWarnings("serial")
class AutoSizePanel extends JPanel {

    final PathwayEditor extend;

    AutoSizePanel(PathwayEditor extend) {
        this.extend = extend;
    }

    @Override
    public void doLayout() {
        super.doLayout();

        Spring w = Spring.constant(0);
        Spring h = Spring.constant(0);
        for (int i = 0, c = getComponentCount(); i < c; i++) {
            Component child = getComponent(i);
            // Hidden children add neither width nor height, so with none visible the result is 0
            // wide and 5 high.
            if (!child.isVisible()) {
                continue;
            }

            w = Spring.max(w, Spring.width(child));
            h = Spring.sum(h, Spring.height(child));
        }

        h = Spring.sum(h, Spring.constant(5));

        // The cast requires this panel's layout manager to be a SpringLayout; any other manager
        // throws ClassCastException here.
        SpringLayout.Constraints c = ((SpringLayout) getLayout()).getConstraints(this);
        // Example: visible children 40 and 60 wide and 20 and 30 high give a width of 60 and a
        // height of 55.
        c.setConstraint(SpringLayout.EAST, w);
        c.setConstraint(SpringLayout.SOUTH, h);
        c.setConstraint(SpringLayout.WIDTH, w);
        c.setConstraint(SpringLayout.HEIGHT, h);
    }

}
