// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.pathway;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The part of a pathway shown by the views: the range rectangle in pathway coordinates, and the
 * stage (the size of the pathway's background image).
 */
public class ViewRangeModel {
    private Rectangle range = new Rectangle(0, 0, 1, 1);
    private Dimension stage = new Dimension(1, 1);
    private final List<Runnable> listeners = new ArrayList<>();

    public static Rectangle fromCenterAndSize(Point2D center, Dimension size) {
        return new Rectangle((int) Math.round(center.getX() - size.width / 2.0),
                (int) Math.round(center.getY() - size.height / 2.0), size.width, size.height);
    }

    public static Point2D getCenter(Rectangle rectangle) {
        return new Point2D.Double(rectangle.getCenterX(), rectangle.getCenterY());
    }

    public Rectangle getRange() {
        return new Rectangle(range);
    }

    public void setRange(Rectangle range) {
        this.range = new Rectangle(range);
        listeners.forEach(Runnable::run);
    }

    public Dimension getStage() {
        return new Dimension(stage);
    }

    void setStage(Dimension stage) {
        this.stage = new Dimension(stage);
        listeners.forEach(Runnable::run);
    }

    /** Views of the same package repaint through this when the range changes. */
    void addListener(Runnable listener) {
        listeners.add(listener);
    }
}
