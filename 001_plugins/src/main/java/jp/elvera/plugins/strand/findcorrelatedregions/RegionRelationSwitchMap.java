/*
 * Same table as EnumSwitchMaps.regionRelationMap: by ordinal, OVERLAPPING maps to 3, UPSTREAM to 1
 * and DOWNSTREAM to 2, and any constant absent at run time maps to 0.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

class RegionRelationSwitchMap
{
	/**
	 * 各値を<code>ordinal()</code>とした場合のRegionRelationのarray
	 */
	static final int[] regionRelationMap = new int[RegionRelation.getAll().length];

	static
	{
		try
		{
			regionRelationMap[RegionRelation.UPSTREAM.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}

		try
		{
			regionRelationMap[RegionRelation.DOWNSTREAM.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}

		try
		{
			regionRelationMap[RegionRelation.OVERLAPPING.ordinal()] = 3;
		}
		catch(NoSuchFieldError e)
		{
		}
	}
}
