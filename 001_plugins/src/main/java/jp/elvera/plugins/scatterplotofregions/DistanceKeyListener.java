/*
 * On each key release, parses the window's distance field as an integer and stores it in the
 * window's parameter object; text that fails to parse is ignored.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The distance key listener of the ScatterPlotOfRegionsWindow.
 *
 */
class DistanceKeyListener extends KeyAdapter
{
    final ScatterPlotOfRegionsWindow window;

    DistanceKeyListener(ScatterPlotOfRegionsWindow window)
    {
        super();
        this.window = window;
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        try
        {
            // An empty field or a number too large for an int throws here, so the parameter keeps
            // its last valid distance.
            int distance = Integer.parseInt(this.window.distanceField.getText());
            this.window.parameter.setDistance(distance);
        }
        catch (NumberFormatException err)
        {
            // nothing to do
        }
    }
}
