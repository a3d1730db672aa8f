/*
 * Static holder of Find miRNA Targets settings: the shared PluginConfigWrapper, the database name
 * lists, the default combination modes (all UNION) and a default parameter map for each database.
 * FindMiRNATargets.execute sets the wrapper before each run, and code reads it back through
 * getConfigWrapper, which returns null until it is set.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import jp.elvera.plugins.common.PluginConfigWrapper;

/**
 * Find miRNA Targets プラグイン用の設定を保持するクラスです。
 */
public class FindMiRNATargetsConfigUtilities
{
	/** Logger */
	private static final Logger logger = Logger.getLogger(FindMiRNATargetsConfigUtilities.class.getName());

	private static FindMiRNATargetsConfigUtilities instance = new FindMiRNATargetsConfigUtilities();

	static final List miRNADatabases = Arrays.asList("miRecords", "mirTarbase");

	static final List predictionDatabases = Arrays.asList("targetScan", "pita", "miRanda");

	static final TargetsCombination defaultCombination = TargetsCombination.UNION;

	static final TargetsCombination defaultMirnaCombination = TargetsCombination.UNION;

	static final TargetsCombination defaultCorrelationCombination = TargetsCombination.UNION;

	static PluginConfigWrapper configWrapper;

	/**
	 * miRecordsのデータベースのパラメータです。
	 */
	static final Map miRecordsDefaults = new MiRecordsParameterMap();

	/**
	 * mirTarbaseのデータベースのパラメータです。
	 */
	static final Map mirTarbaseDefaults = new MirTarbaseParameterMap();

	/**
	 * targetScanのデータベースのパラメータです。
	 */
	static final Map targetScanDefaults = new TargetScanParameterMap();

	/**
	 * pitaのデータベースのパラメータです。
	 */
	static final Map pitaDefaults = new PitaParameterMap();

	/**
	 * miRandaのデータベースのパラメータです。
	 */
	static final Map miRandaDefaults = new MirandaParameterMap();

	static final Map defaultParameterMaps = new DatabaseDefaultsMap();

	/**
	 * Private constructor; every member is static.
	 */
	private FindMiRNATargetsConfigUtilities()
	{
	}

	public static void setConfigWrapper(PluginConfigWrapper configWrapper)
	{
		FindMiRNATargetsConfigUtilities.configWrapper = configWrapper;
	}

	public static PluginConfigWrapper getConfigWrapper()
	{
		return FindMiRNATargetsConfigUtilities.configWrapper;
	}

	/**
	 * Looks up the parameter map for a database name. A name with no entry yields a new empty
	 * HashMap, so callers never receive null. A map that is found is the shared default instance,
	 * so changes made to it persist across calls, while writes into the empty fallback are lost.
	 */
	@SuppressWarnings("unchecked")
	public static Map getDefaultParameterMap(String database)
	{
		Map map = (Map) FindMiRNATargetsConfigUtilities.defaultParameterMaps.get(database);

		if (map == null)
		{
			map = new HashMap();
		}

		return map;
	}
}
