/*
 * Copies the distance text field into the panel's parameter each time a key is released in it.
 */
package jp.elvera.plugins.analysis.findcorrelatedregions;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

class DistanceKeyListener extends KeyAdapter {
    final FindCorrelatedRegionsOverviewPanel panel;

    DistanceKeyListener(FindCorrelatedRegionsOverviewPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        try {
            // Empty, partial or too-large text such as "" or "12a" throws NumberFormatException,
            // which is ignored, so the parameter keeps its last valid distance.
            int distance = Integer.parseInt(panel.distanceField.getText());
            panel.parameter.setDistance(distance);
        } catch (NumberFormatException e) {}
    }
}
