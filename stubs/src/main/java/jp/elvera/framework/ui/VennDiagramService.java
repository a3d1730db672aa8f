// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;

/**
 * Shows a plain Venn diagram of 2 or 3 measurement lists: one circle per list and the number of
 * measurement IDs in each region.
 */
public class VennDiagramService {
    private static final Color[] COLORS = { new Color(255, 0, 0, 40), new Color(0, 160, 0, 40), new Color(0, 0, 255, 40) };
    private static final int[][] CIRCLES = { { 60, 40 }, { 180, 40 }, { 120, 140 } };
    private static final int DIAMETER = 200;
    // Label position of each region, by membership mask (bit i = in list i).
    private static final int[][] LABELS = { null, { 110, 120 }, { 250, 120 }, { 180, 100 }, { 220, 290 }, { 145, 200 }, { 230, 200 }, { 180, 170 } };

    public static void showComparison(List<? extends IMeasurementList> lists, Component owner) {
        int n = Math.min(lists.size(), 3);
        Map<String, Integer> membership = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            for (IMeasurement m : lists.get(i)) {
                membership.merge(m.getID(), 1 << i, (a, b) -> a | b);
            }
        }
        int[] counts = new int[8];
        membership.values().forEach(mask -> counts[mask]++);

        JComponent diagram = new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setStroke(new BasicStroke(1.5f));
                for (int i = 0; i < n; i++) {
                    g2.setColor(COLORS[i]);
                    g2.fillOval(CIRCLES[i][0], CIRCLES[i][1], DIAMETER, DIAMETER);
                    g2.setColor(COLORS[i].darker());
                    g2.drawOval(CIRCLES[i][0], CIRCLES[i][1], DIAMETER, DIAMETER);
                    g2.setColor(Color.BLACK);
                    String name = lists.get(i).getName() + " (" + lists.get(i).size() + ")";
                    g2.drawString(name, i == 2 ? 120 : CIRCLES[i][0] + (i == 0 ? -40 : 100), i == 2 ? 360 : 30);
                }
                for (int mask = 1; mask < (1 << n); mask++) {
                    int[] p = n == 2 && mask == 3 ? new int[] { 180, 140 } : n == 2 ? new int[] { LABELS[mask][0], 140 } : LABELS[mask];
                    g2.drawString(String.valueOf(counts[mask]), p[0], p[1]);
                }
            }
        };
        diagram.setPreferredSize(new Dimension(440, 380));

        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(owner), "Venn Diagram");
        dialog.add(diagram);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }
}
