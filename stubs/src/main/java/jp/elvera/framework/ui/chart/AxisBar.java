// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import jp.elvera.framework.model.SignalAxisModel;

/**
 * Plain axis bar: the axis line with the model's major tick labels and its title. The axis line
 * runs between the axis insets of the bar.
 */
public class AxisBar extends JComponent {
    private static final Insets HORIZONTAL_INSETS = new Insets(0, 20, 0, 20);
    private static final Insets VERTICAL_INSETS = new Insets(10, 0, 10, 0);

    private SignalAxisModel model;
    private final int orientation;

    public AxisBar(SignalAxisModel model, int orientation) {
        this.model = model;
        this.orientation = orientation;
        setPreferredSize(orientation == SwingConstants.HORIZONTAL ? new Dimension(200, 40) : new Dimension(60, 200));
    }

    /** Space between the bar's ends and the ends of the axis line. */
    public Insets getAxisInsets() {
        return (Insets) (orientation == SwingConstants.HORIZONTAL ? HORIZONTAL_INSETS : VERTICAL_INSETS).clone();
    }

    public void setModel(SignalAxisModel model) {
        this.model = model;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (model == null) return;
        Insets in = getAxisInsets();
        boolean horizontal = orientation == SwingConstants.HORIZONTAL;
        int length = horizontal ? getWidth() - in.left - in.right : getHeight() - in.top - in.bottom;
        float[] values = model.getMajorTicks();
        float[] locations = model.getMajorTickLocations();
        g.setColor(Color.BLACK);
        for (int i = 0; i < locations.length; i++) {
            String label = new DecimalFormat("0.###").format(values[i]);
            if (horizontal) {
                int x = in.left + Math.round(locations[i] * length);
                g.drawLine(x, 0, x, 4);
                g.drawString(label, x - g.getFontMetrics().stringWidth(label) / 2, 16);
            } else {
                int y = in.top + length - Math.round(locations[i] * length);
                g.drawLine(getWidth() - 4, y, getWidth(), y);
                g.drawString(label, getWidth() - 6 - g.getFontMetrics().stringWidth(label), y + 4);
            }
        }
        if (model.getTitle() != null) {
            if (horizontal) g.drawString(model.getTitle(), in.left + length / 2 - 20, 34);
            else g.drawString(model.getTitle(), 2, in.top + 10);
        }
    }
}
