/*
 * Lookup tables from enum ordinal to a fixed case number, for CorrelationsMethod, Strand,
 * RegionRelation and SignalType. The listed constants get numbers starting at 1 in the order
 * shown, and any constant not listed keeps 0. Each assignment catches NoSuchFieldError, so a
 * constant absent at run time leaves its slot at 0 instead of failing class initialization.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import jp.elvera.framework.model.CorrelationsMethod;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.SignalType;

class EnumSwitchMaps
{
	/**
	 * 各値を<code>ordinal()</code>とした場合のCorrelationsMethodのarray
	 */
	static final int[] correlationsMethodMap = new int[CorrelationsMethod.values().length];

	static
	{
		try
		{
			correlationsMethodMap[CorrelationsMethod.PEARSON.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}

		try
		{
			correlationsMethodMap[CorrelationsMethod.SPEARMAN.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}

		try
		{
			correlationsMethodMap[CorrelationsMethod.UNCENTERED.ordinal()] = 3;
		}
		catch(NoSuchFieldError e)
		{
		}
	}

	/**
	 * 各値を<code>ordinal()</code>とした場合のStrandのarray
	 */
	static final int[] strandMap = new int[IChrom.Strand.values().length];

	/**
	 * Only PLUS (1) and MINUS (2) are set; UNKNOWN and any other strand map to 0.
	 */
	static
	{
		try
		{
			strandMap[IChrom.Strand.PLUS.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}

		try
		{
			strandMap[IChrom.Strand.MINUS.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
	}

	/**
	 * 各値を<code>ordinal()</code>とした場合のRegionRelationのarray
	 */
	static final int[] regionRelationMap = new int[RegionRelation.getAll().length];

	/**
	 * Ordinals follow declaration order, OVERLAPPING 0, UPSTREAM 1 and DOWNSTREAM 2, so the table
	 * reads [3, 1, 2].
	 */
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

	/**
	 * 各値を<code>ordinal()</code>とした場合のSignalTypeのarray
	 */
	static final int[] signalTypeMap = new int[SignalType.values().length];

	/**
	 * The five listed signal types get 1 to 5; any other type stays 0.
	 */
	static
	{
		try
		{
			signalTypeMap[SignalType.CH1_RAW_SIGNAL.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}

		try
		{
			signalTypeMap[SignalType.CH1_RESERVED.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}

		try
		{
			signalTypeMap[SignalType.CH2_RAW_SIGNAL.ordinal()] = 3;
		}
		catch(NoSuchFieldError e)
		{
		}

		try
		{
			signalTypeMap[SignalType.CH2_RESERVED.ordinal()] = 4;
		}
		catch(NoSuchFieldError e)
		{
		}

		try
		{
			signalTypeMap[SignalType.PROCESSED_SIGNAL.ordinal()] = 5;
		}
		catch(NoSuchFieldError e)
		{
		}
	}
}
