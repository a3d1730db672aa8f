// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.lang3.Range;

import jp.elvera.framework.model.ICorrelationSelectionListener;
import jp.elvera.framework.model.ICorrelationSelectionModel;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.ISampleGroup;

/**
 * Plain scatter plot of the selected pair: horizontal against vertical scores, one point per
 * sample group (labelled with the group name when the groups are set), on the ranges given.
 */
public class CorrelationScatterPlotPanel extends JPanel implements ICorrelationSelectionListener {
    private static final int MARGIN = 40;

    private ICorrelationSelectionModel selection;
    private ISampleGroup[] sampleGroups = new ISampleGroup[0];
    private Range<Float> horizontalRange = Range.between(0f, 1f);
    private Range<Float> verticalRange = Range.between(0f, 1f);

    public CorrelationScatterPlotPanel(String configPrefix, PropertiesConfiguration config) {
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(300, 300));
    }

    public void selectionChanged(ICorrelationSelectionModel selection) {
        this.selection = selection;
        repaint();
    }

    public void setDatasetAndSampleGroups(IDataset dataset, ISampleGroup[] sampleGroups) {
        this.sampleGroups = sampleGroups == null ? new ISampleGroup[0] : sampleGroups;
        repaint();
    }

    public void setHorizontalRange(Range<Float> range, float positiveMin) {
        this.horizontalRange = range;
        repaint();
    }

    public void setVerticalRange(Range<Float> range, float positiveMin) {
        this.verticalRange = range;
        repaint();
    }

    public void dispose() {
        this.selection = null;
    }

    private static float location(Range<Float> range, float v) {
        float span = range.getMaximum() - range.getMinimum();
        return span == 0 ? 0.5f : (v - range.getMinimum()) / span;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth() - 2 * MARGIN;
        int h = getHeight() - 2 * MARGIN;
        g2.setColor(Color.GRAY);
        g2.drawRect(MARGIN, MARGIN, w, h);
        g2.drawString(String.valueOf(horizontalRange.getMinimum()), MARGIN, MARGIN + h + 14);
        g2.drawString(String.valueOf(horizontalRange.getMaximum()), MARGIN + w - 30, MARGIN + h + 14);
        g2.drawString(String.valueOf(verticalRange.getMinimum()), 2, MARGIN + h);
        g2.drawString(String.valueOf(verticalRange.getMaximum()), 2, MARGIN + 10);
        if (selection == null) return;
        g2.setColor(Color.BLACK);
        g2.drawString(selection.getName() + "  r = " + String.format("%.3f", selection.getCorrelation()), MARGIN, MARGIN - 22);
        g2.drawString(String.valueOf(selection.getHorizontalLabel()), MARGIN + w / 2 - 30, MARGIN + h + 30);
        g2.drawString(String.valueOf(selection.getVerticalLabel()), 2, MARGIN - 6);
        float[] xs = selection.getHorizontalScores();
        float[] ys = selection.getVerticalScores();
        for (int i = 0; i < Math.min(xs.length, ys.length); i++) {
            if (Float.isNaN(xs[i]) || Float.isNaN(ys[i])) continue;
            int x = MARGIN + Math.round(location(horizontalRange, xs[i]) * w);
            int y = MARGIN + h - Math.round(location(verticalRange, ys[i]) * h);
            g2.setColor(new Color(60, 90, 170));
            g2.fillOval(x - 3, y - 3, 7, 7);
            if (i < sampleGroups.length) {
                g2.setColor(Color.DARK_GRAY);
                g2.drawString(sampleGroups[i].getName(), x + 5, y - 4);
            }
        }
    }
}
