// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.pathway;

import java.awt.Dimension;

import javax.swing.JSlider;

/**
 * Zoom slider from 1 to 10: value v shows the view at scale (11 - v) * 0.1, so the view range
 * becomes the view's size divided by the scale, around the same center.
 */
public class ZoomSlider extends JSlider {
    public ZoomSlider(AbstractDetailView view, ViewRangeModel model) {
        super(1, 10, 1);
        setSnapToTicks(true);
        addChangeListener(e -> {
            float scale = (11 - getValue()) * 0.1f;
            Dimension size = new Dimension(Math.max(1, Math.round(view.getWidth() / scale)),
                    Math.max(1, Math.round(view.getHeight() / scale)));
            model.setRange(ViewRangeModel.fromCenterAndSize(ViewRangeModel.getCenter(model.getRange()), size));
        });
    }
}
