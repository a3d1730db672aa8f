/*
 * On each key release, parses the window's fringe field, stores the number in the parameter and
 * refreshes the position image, whose file depends on the fringe's sign.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The fringe key listener of the ScatterPlotOfRegionsWindow.
 *
 */
class FringeKeyListener extends KeyAdapter
{
    final ScatterPlotOfRegionsWindow window;

    FringeKeyListener(ScatterPlotOfRegionsWindow window)
    {
        super();
        this.window = window;
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        try
        {
            int fringe = Integer.parseInt(this.window.fringeField.getText());
            this.window.parameter.setFringe(fringe);
            // Runs after setFringe so the picture uses the new value, e.g. going from 0 to 5
            // switches to the positive-fringe image.
            this.window.positionImageLabel.setIcon(this.window.parameter.getPositionImage());
        }
        catch (NumberFormatException err)
        {
            // nothing to do
        }
    }
}
