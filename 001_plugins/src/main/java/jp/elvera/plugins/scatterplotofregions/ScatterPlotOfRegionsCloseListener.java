/*
 * Disposes the ScatterPlotOfRegions object both when the user asks to close its window and after
 * the window has closed, so either path reaches dispose.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The default close listener of ScatterPlotOfRegions.
 */
class ScatterPlotOfRegionsCloseListener extends WindowAdapter
{

    final ScatterPlotOfRegions regions;

    ScatterPlotOfRegionsCloseListener(ScatterPlotOfRegions regions)
    {
        super();
        this.regions = regions;
    }
    @Override
    public void windowClosing(WindowEvent e)
    {
        this.regions.dispose();
    }
    @Override
    public void windowClosed(WindowEvent e)
    {
        this.regions.dispose();
    }

}
