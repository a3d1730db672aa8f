// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/** Lays a disclosure pane over the right edge of a component. */
public class HorizontalDisclosureOverlay extends JLayeredPane {
    private final JComponent content;
    private final HorizontalDisclosurePane pane;

    public HorizontalDisclosureOverlay(JComponent content, HorizontalDisclosurePane pane) {
        this.content = content;
        this.pane = pane;
        add(content, JLayeredPane.DEFAULT_LAYER);
        add(pane, JLayeredPane.PALETTE_LAYER);
    }

    @Override
    public void doLayout() {
        int paneWidth = Math.min(getWidth(), pane.getPreferredSize().width);
        content.setBounds(0, 0, getWidth(), getHeight());
        pane.setBounds(getWidth() - paneWidth, 0, paneWidth, getHeight());
    }

    @Override
    public Dimension getPreferredSize() {
        return content.getPreferredSize();
    }
}
