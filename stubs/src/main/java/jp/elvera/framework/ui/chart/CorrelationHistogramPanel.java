// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import jp.elvera.framework.model.ICorrelationHistogramModel;

/**
 * Plain histogram of the model's correlations over -1..1 with its thresholds as red lines; the
 * values outside them are drawn darker. Dragging near a threshold line moves it; pressing elsewhere
 * puts the threshold of that side of 0 (lower left, upper right) there, and a right click clears it.
 */
public class CorrelationHistogramPanel extends JPanel {
    private static final int BINS = 40;
    private static final int LEFT = 45, RIGHT = 15, TOP = 10, BOTTOM = 35;

    private ICorrelationHistogramModel model;
    private final String xTitle;
    private final String yTitle;
    private boolean draggingLower;
    private boolean draggingUpper;

    public CorrelationHistogramPanel(ICorrelationHistogramModel model, String xTitle, String yTitle) {
        this.xTitle = xTitle;
        this.yTitle = yTitle;
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(360, 200));
        setModel(model);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (getModel() == null) return;
                draggingLower = near(getModel().getLowerThreshold(), e.getX());
                draggingUpper = !draggingLower && near(getModel().getUpperThreshold(), e.getX());
                if (!draggingLower && !draggingUpper && getModel() instanceof AbstractCorrelationHistogramModel) {
                    AbstractCorrelationHistogramModel m = (AbstractCorrelationHistogramModel) getModel();
                    boolean lowerSide = toValue(e.getX()) < 0;
                    if (javax.swing.SwingUtilities.isRightMouseButton(e)) {
                        if (lowerSide) m.setLowerThreshold(null); else m.setUpperThreshold(null);
                        return;
                    }
                    draggingLower = lowerSide;
                    draggingUpper = !lowerSide;
                    mouseDragged(e);
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (!(getModel() instanceof AbstractCorrelationHistogramModel)) return;
                AbstractCorrelationHistogramModel m = (AbstractCorrelationHistogramModel) getModel();
                float v = Math.round(Math.max(-1f, Math.min(1f, toValue(e.getX()))) * 100) / 100f;
                if (draggingLower && (m.getUpperThreshold() == null || v <= m.getUpperThreshold())) m.setLowerThreshold(v);
                if (draggingUpper && (m.getLowerThreshold() == null || v >= m.getLowerThreshold())) m.setUpperThreshold(v);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                draggingLower = draggingUpper = false;
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public ICorrelationHistogramModel getModel() {
        return model;
    }

    public void setModel(ICorrelationHistogramModel model) {
        this.model = model;
        if (model instanceof AbstractCorrelationHistogramModel) {
            ((AbstractCorrelationHistogramModel) model).addPropertyChangeListener(e -> {
                if (this.model == model) repaint();
            });
        }
        repaint();
    }

    public void dispose() {
        this.model = null;
    }

    private boolean near(Float threshold, int x) {
        return threshold != null && Math.abs(toX(threshold) - x) <= 4;
    }

    private int toX(float value) {
        return LEFT + Math.round((value + 1) / 2 * (getWidth() - LEFT - RIGHT));
    }

    private float toValue(int x) {
        return (x - LEFT) * 2f / (getWidth() - LEFT - RIGHT) - 1;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        int w = getWidth() - LEFT - RIGHT;
        int h = getHeight() - TOP - BOTTOM;
        int[] counts = new int[BINS];
        Float[] values = model instanceof AbstractCorrelationHistogramModel ? ((AbstractCorrelationHistogramModel) model).getValues() : new Float[0];
        for (Float v : values) {
            if (v == null || v.isNaN()) continue;
            counts[Math.max(0, Math.min(BINS - 1, (int) ((v + 1) / 2 * BINS)))]++;
        }
        int max = 1;
        for (int c : counts) max = Math.max(max, c);
        Float lower = model == null ? null : model.getLowerThreshold();
        Float upper = model == null ? null : model.getUpperThreshold();
        for (int i = 0; i < BINS; i++) {
            float mid = -1 + (i + 0.5f) * 2 / BINS;
            boolean selected = lower != null && mid < lower || upper != null && mid > upper;
            g2.setColor(selected ? new Color(60, 90, 170) : new Color(170, 185, 220));
            int x0 = LEFT + i * w / BINS;
            int bh = counts[i] * h / max;
            g2.fillRect(x0, TOP + h - bh, Math.max(1, (i + 1) * w / BINS - i * w / BINS - 1), bh);
        }
        g2.setColor(Color.BLACK);
        g2.drawLine(LEFT, TOP + h, LEFT + w, TOP + h);
        g2.drawLine(LEFT, TOP, LEFT, TOP + h);
        for (float t = -1; t <= 1.01f; t += 0.5f) {
            int x = toX(t);
            g2.drawLine(x, TOP + h, x, TOP + h + 3);
            g2.drawString(String.format("%.1f", t), x - 10, TOP + h + 15);
        }
        g2.drawString(String.valueOf(max), 5, TOP + 10);
        g2.drawString("0", LEFT - 12, TOP + h);
        if (xTitle != null) g2.drawString(xTitle, LEFT + w / 2 - 30, getHeight() - 4);
        if (yTitle != null) g2.drawString(yTitle, 2, TOP + h / 2);
        g2.setColor(Color.RED);
        for (Float t : new Float[] { lower, upper }) {
            if (t != null) g2.drawLine(toX(t), TOP, toX(t), TOP + h);
        }
    }
}
