/*
 * Copies the fringe text field into the panel's parameter after each key release and redraws the
 * position image.
 */
package jp.elvera.plugins.analysis.findcorrelatedregions;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

class FringeKeyListener extends KeyAdapter {
    final FindCorrelatedRegionsOverviewPanel panel;

    FringeKeyListener(FindCorrelatedRegionsOverviewPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        try {
            // When the text fails to parse, the exception is ignored, so neither the fringe nor
            // the icon changes until the text is a valid int again.
            int fringe = Integer.parseInt(panel.fringeField.getText());
            panel.parameter.setFringe(fringe);
            // The icon is rebuilt from the parameter only after the new fringe is stored.
            panel.positionLabel.setIcon(panel.parameter.getPositionImage());
        } catch (NumberFormatException e) {}
    }
}
