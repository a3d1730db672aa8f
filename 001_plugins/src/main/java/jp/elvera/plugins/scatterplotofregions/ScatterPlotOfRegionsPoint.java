package jp.elvera.plugins.scatterplotofregions;

import java.awt.geom.Point2D;

import jp.elvera.framework.model.IBiologicalEntry;

/**
 * This is the point of scatter plot of regions.
 */
public class ScatterPlotOfRegionsPoint extends Point2D.Float
{
    private IBiologicalEntry region1Entry;
    private IBiologicalEntry region2Entry;

    public ScatterPlotOfRegionsPoint(IBiologicalEntry region1Entry, IBiologicalEntry region2Entry)
    {
        super(region1Entry.getScore(), region2Entry.getScore());
        this.region1Entry = region1Entry;
        this.region2Entry = region2Entry;
    }

    /**
     * The region1Entry getter.
     * @return region1Entry
     */
    public IBiologicalEntry getRegion1Entry()
    {
        return region1Entry;
    }

    /**
     * The region2Entry getter.
     * @return region2Entry
     */
    public IBiologicalEntry getRegion2Entry()
    {
        return region2Entry;
    }
}
