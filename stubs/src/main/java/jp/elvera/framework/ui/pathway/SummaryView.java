// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.pathway;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

import jp.elvera.framework.model.IPathway;

/**
 * Thumbnail of the whole pathway image with the view range drawn on it; clicking or dragging
 * moves the view range's center there.
 */
public class SummaryView extends JComponent {
    private final ViewRangeModel model;
    private IPathway pathway;

    public SummaryView(ViewRangeModel model) {
        this.model = model;
        model.addListener(this::repaint);
        MouseAdapter mover = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                moveTo(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                moveTo(e);
            }
        };
        addMouseListener(mover);
        addMouseMotionListener(mover);
    }

    private void moveTo(MouseEvent e) {
        Dimension stage = model.getStage();
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Point2D center = new Point2D.Double((double) e.getX() * stage.width / getWidth(),
                (double) e.getY() * stage.height / getHeight());
        model.setRange(ViewRangeModel.fromCenterAndSize(center, model.getRange().getSize()));
    }

    public ViewRangeModel getModel() {
        return model;
    }

    public void setPathway(IPathway pathway) {
        this.pathway = pathway;
        Image image = pathway == null ? null : pathway.getBackgroundImage();
        if (image != null) {
            model.setStage(new Dimension(image.getWidth(null), image.getHeight(null)));
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        Image image = pathway == null ? null : pathway.getBackgroundImage();
        if (image != null) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        }
        Dimension stage = model.getStage();
        Rectangle range = model.getRange();
        double sx = (double) getWidth() / stage.width;
        double sy = (double) getHeight() / stage.height;
        g.setColor(Color.RED);
        g.drawRect((int) (range.x * sx), (int) (range.y * sy), (int) (range.width * sx), (int) (range.height * sy));
    }
}
