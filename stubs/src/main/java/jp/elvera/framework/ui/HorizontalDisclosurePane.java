// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

/** Side pane whose content folds away behind a tab button. */
public class HorizontalDisclosurePane extends JPanel {
    private final JPanel inner = new JPanel(new BorderLayout());
    private final JButton tab = new JButton();
    private final ImageIcon openedIcon;
    private final ImageIcon closedIcon;

    /**
     * @param openedImage tab image while open
     * @param closedImage tab image while folded
     * @param trackImage  image of the tab track (not drawn by the stand-in)
     * @param title       tab title, may be null
     * @param content     the folding content
     */
    public HorizontalDisclosurePane(Image openedImage, Image closedImage, Image trackImage, String title, JComponent content) {
        super(new BorderLayout());
        this.openedIcon = new ImageIcon(openedImage);
        this.closedIcon = new ImageIcon(closedImage);
        tab.setToolTipText(title);
        tab.setFocusable(false);
        tab.addActionListener(e -> setExpanded(!inner.isVisible()));
        inner.add(content, BorderLayout.CENTER);
        add(tab, BorderLayout.WEST);
        add(inner, BorderLayout.CENTER);
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        inner.setVisible(expanded);
        tab.setIcon(expanded ? openedIcon : closedIcon);
        tab.setText(expanded ? ">" : "<");
        revalidate();
        repaint();
    }

    public void setInnerBorder(Border border) {
        inner.setBorder(border);
    }
}
