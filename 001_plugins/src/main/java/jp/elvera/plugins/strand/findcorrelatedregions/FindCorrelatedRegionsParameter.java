package jp.elvera.plugins.strand.findcorrelatedregions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import jp.elvera.framework.PropertyChangeObservable;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.CorrelationsMethod;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISeriesManager;
import jp.elvera.framework.model.SignalType;
import jp.elvera.plugins.analysis.StrandTreat;
import jp.elvera.plugins.common.PluginConfigWrapper;

/**
 * Holds parameters for the Find Correlated Regions plugin.
 */
public class FindCorrelatedRegionsParameter extends PropertyChangeObservable {
	private static final Logger LOGGER =
		Logger.getLogger(FindCorrelatedRegionsParameter.class.getName());

	private static final String MEASUREMENT_LIST_KEY = "findCorrelatedRegions.measurementList";
	private static final String DATASET_KEY = "findCorrelatedRegions.dataset";
	private static final String SAMPLE_GROUP_REGION_PAIRS_KEY =
		"findCorrelatedRegions.sampleGroupRegionPairs";
	private static final String POSITION_OF_REGIONS_KEY = "findCorrelatedRegions.positionOfRegions";
	private static final String SIGNAL_TYPE_KEY = "findCorrelatedRegions.signalType";
	private static final String CORRELATIONS_METHOD_KEY = "findCorrelatedRegions.correlationsMethod";
	private static final String SELECTED_SAMPLE_GROUPS_KEY =
		"findCorrelatedRegions.selectedSampleGroups";
	private static final String SELECTED_REGIONS_KEY = "findCorrelatedRegions.selectedRegions";
	private static final String STRAND_TREAT_KEY = "findCorrelatedRegions.strandTreat";
	private static final String DISTANCE_KEY = "findCorrelatedRegions.distance";
	private static final String FRINGE_KEY = "findCorrelatedRegions.fringe";

	private IMeasurementList measurementList;
	private IDataset dataset;
	private Map sampleGroupRegionPairs;
	private SignalType signalType;
	private CorrelationsMethod correlationsMethod;
	private RegionRelation positionOfRegions;
	private StrandTreat strandTreat;
	private int distance;
	private int fringe;
	private PluginConfigWrapper config;

	/**
	 * Constructor.
	 *
	 * @param config {@link PluginConfigWrapper} object
	 */
	public FindCorrelatedRegionsParameter(PluginConfigWrapper config) {
		this.config = config;

		this.loadSettings();

		// Created after loadSettings and never read from config, so pairs always start empty. The
		// LinkedHashMap keeps groups in insertion order.
		this.sampleGroupRegionPairs = new LinkedHashMap<ISampleGroup, IRegion>();
		if (this.signalType == null) {
			this.signalType = SignalType.PROCESSED_SIGNAL;
		}
		if (this.correlationsMethod == null) {
			this.correlationsMethod = CorrelationsMethod.PEARSON;
		}
		if (this.strandTreat == null) {
			this.strandTreat = StrandTreat.IGNORE;
		}
	}

	/**
	 * Reads each stored setting, falling back to the default when the key is absent. The
	 * constructor then replaces any null left by an unrecognised stored string, except the region
	 * position.
	 */
	private void loadSettings() {
		this.signalType = SignalType.get(
			this.config.getString(SIGNAL_TYPE_KEY, SignalType.PROCESSED_SIGNAL.toString()));
		this.correlationsMethod =
			CorrelationsMethod.get(this.config.getString(CORRELATIONS_METHOD_KEY,
					CorrelationsMethod.PEARSON.toString()));
		this.positionOfRegions = RegionRelation.fromLabel(this.config.getString(POSITION_OF_REGIONS_KEY,
				RegionRelation.OVERLAPPING.toString()));
		this.strandTreat = StrandTreat.get(
			this.config.getString(STRAND_TREAT_KEY, StrandTreat.IGNORE.toString()));
		this.distance = this.config.getConfig().getInt(DISTANCE_KEY, 1000);
		this.fringe = this.config.getConfig().getInt(FRINGE_KEY, 0);
	}

	/**
	 * Gets measurement list. It is reset to null when it no longer belongs to the selected series.
	 *
	 * @return Measurement list.
	 */
	public IMeasurementList getMeasurementList() {
		// A null list is returned as is, without consulting the series manager.
		if (this.measurementList == null) {
			return this.measurementList;
		}

		boolean good = false;
		final ISeriesManager seriesManager = SubioPlatform.getInstance().getSeriesManager();
		if (seriesManager != null) {
			final ISeries selectedSeries = (ISeries) seriesManager.getSelectedElement();
			if ((selectedSeries != null) &&
					(selectedSeries.getMeasurementList(this.measurementList.getID()) != null)) {
				good = true;
			}
		}
		// Clearing the field here is a side effect of the getter and fires no property change. It
		// happens when there is no series manager, no selected series, or the list is not in it.
		if (!good) {
			this.measurementList = null;
		}

		return this.measurementList;
	}

	/**
	 * Sets measurement list.
	 *
	 * @param newValue Measurement list.
	 */
	public void setMeasurementList(IMeasurementList newValue) {
		IMeasurementList oldValue = this.measurementList;
		this.measurementList = newValue;
		this.firePropertyChange(MEASUREMENT_LIST_KEY, oldValue, newValue);
	}

	/**
	 * Gets dataset. It is reset to null when it no longer belongs to the selected series.
	 *
	 * @return Dataset.
	 */
	public IDataset getDataset() {
		// Same check as getMeasurementList. A dataset missing from the selected series is dropped
		// without notifying listeners.
		if (this.dataset == null) {
			return this.dataset;
		}

		boolean good = false;
		final ISeriesManager seriesManager = SubioPlatform.getInstance().getSeriesManager();
		if (seriesManager != null) {
			final ISeries selectedSeries = (ISeries) seriesManager.getSelectedElement();
			if ((selectedSeries != null) && (selectedSeries.getDataset(this.dataset.getID()) != null)) {
				good = true;
			}
		}
		if (!good) {
			this.dataset = null;
		}

		return this.dataset;
	}

	/**
	 * Sets dataset.
	 *
	 * @param newValue dataset.
	 */
	public void setDataset(IDataset newValue) {
		IDataset oldValue = this.dataset;
		this.dataset = newValue;
		this.firePropertyChange(DATASET_KEY, oldValue, newValue);
	}

	/**
	 * Gets sample group region pairs.
	 *
	 * @return list of {@link jp.elvera.framework.model.ISampleGroup} and
	 * {@link jp.elvera.framework.model.IRegion} pairs.
	 */
	public Map getSampleGroupRegionPairs() {
		final IRegionTree regionTree =
			SubioPlatform.getInstance().getRegionManager().getRegionTree();
		// Without a dataset or region tree, every pair is removed. Otherwise a region no longer in
		// the tree is set to null and its sample group key is kept.
		if ((this.dataset == null) || (regionTree == null)) {
			this.sampleGroupRegionPairs.clear();
		} else {
			for (Map.Entry entry : (Set<Map.Entry>) this.sampleGroupRegionPairs.entrySet()) {
				final IRegion region = (IRegion) entry.getValue();
				if ((region != null) && (regionTree.getRegion(region.getID()) == null)) {
					// Only existing keys are overwritten, so the map's structure does not change
					// and iterating over entrySet stays valid.
					this.sampleGroupRegionPairs.put((ISampleGroup) entry.getKey(), null);
				}
			}
		}
		return this.sampleGroupRegionPairs;
	}

	/**
	 * Sets sample group region pairs.
	 *
	 * @param newValue list of {@link jp.elvera.framework.model.ISampleGroup} and
	 * {@link jp.elvera.framework.model.IRegion} pairs.
	 */
	public void setSampleGroupRegionPairs(Map newValue) {
		Map oldValue = this.sampleGroupRegionPairs;
		this.sampleGroupRegionPairs = newValue;
		this.firePropertyChange(SAMPLE_GROUP_REGION_PAIRS_KEY, oldValue, newValue);
	}

	/**
	 * Gets signal type.
	 *
	 * @return signal type.
	 * @see jp.elvera.framework.model.SignalType
	 */
	public SignalType getSignalType() {
		return signalType;
	}

	/**
	 * Sets signal type.
	 *
	 * @param newSignalType signal type.
	 * @see jp.elvera.framework.model.SignalType
	 */
	public void setSignalType(SignalType newSignalType) {
		final SignalType oldSignalType = this.signalType;
		this.signalType = newSignalType;
		// Each setter writes config before notifying, so listeners see the value already stored. A
		// null argument throws at toString before the field is left half-updated for listeners.
		this.config.setProperty(SIGNAL_TYPE_KEY, newSignalType.toString());

		this.firePropertyChange(SIGNAL_TYPE_KEY, oldSignalType, newSignalType);
	}

	/**
	 * Gets correlations method.
	 *
	 * @return correlations method.
	 */
	public CorrelationsMethod getCorrelationsMethod() {
		return correlationsMethod;
	}

	/**
	 * Sets correlations method.
	 *
	 * @param newCorrelationsMethod correlations method.
	 */
	public void setCorrelationsMethod(CorrelationsMethod newCorrelationsMethod) {
		CorrelationsMethod oldCorrelationsMethod = this.correlationsMethod;
		this.correlationsMethod = newCorrelationsMethod;
		this.config.setProperty(CORRELATIONS_METHOD_KEY, newCorrelationsMethod.toString());

		this.firePropertyChange(CORRELATIONS_METHOD_KEY, oldCorrelationsMethod, newCorrelationsMethod);
	}

	/**
	 * Gets position of regions. (Upstream, Downstream or Overlapping)
	 *
	 * @return Whether region is upstream, downstream or overlapping.
	 */
	public RegionRelation getPositionOfRegions() {
		return positionOfRegions;
	}

	/**
	 * Sets position of regions. (Upstream, Downstream or Overlapping)
	 *
	 * @param newPositionOfRegions Whether region is upstream, downstream or overlapping.
	 */
	public void setPositionOfRegions(RegionRelation newPositionOfRegions) {
		RegionRelation oldPositionOfRegions = this.positionOfRegions;
		this.positionOfRegions = newPositionOfRegions;
		this.config.setProperty(POSITION_OF_REGIONS_KEY, newPositionOfRegions.toString());

		this.firePropertyChange(POSITION_OF_REGIONS_KEY, oldPositionOfRegions, newPositionOfRegions);
	}

	/**
	 * Gets the strand treatment.
	 *
	 * @return strand treatment.
	 * @see jp.elvera.plugins.analysis.StrandTreat
	 */
	public StrandTreat getStrandTreat() {
		return strandTreat;
	}

	/**
	 * Sets the strand treatment.
	 *
	 * @param newStrandTreat strand treatment.
	 * @see jp.elvera.plugins.analysis.StrandTreat
	 */
	public void setStrandTreat(StrandTreat newStrandTreat) {
		StrandTreat oldStrandTreat = this.strandTreat;
		this.strandTreat = newStrandTreat;
		this.config.setProperty(STRAND_TREAT_KEY, newStrandTreat.toString());

		this.firePropertyChange(STRAND_TREAT_KEY, oldStrandTreat, newStrandTreat);
	}

	/**
	 * Gets distance.
	 *
	 * @return distance.
	 */
	public int getDistance() {
		return distance;
	}

	/**
	 * Sets distance.
	 *
	 * @param newDistance distance.
	 */
	public void setDistance(int newDistance) {
		int oldDistance = this.distance;
		this.distance = newDistance;
		// Saved as an int, matching getInt in loadSettings.
		this.config.setProperty(DISTANCE_KEY, newDistance);

		this.firePropertyChange(DISTANCE_KEY, oldDistance, newDistance);
	}

	/**
	 * Gets fringe.
	 *
	 * @return fringe.
	 */
	public int getFringe() {
		return fringe;
	}

	/**
	 * Sets fringe.
	 *
	 * @param newFringe fringe.
	 */
	public void setFringe(int newFringe) {
		int oldFringe = this.fringe;
		this.fringe = newFringe;
		this.config.setProperty(FRINGE_KEY, newFringe);

		this.firePropertyChange(FRINGE_KEY, oldFringe, newFringe);
	}

	/**
	 * Checks whether the parameters are complete and at least two sample groups have a region.
	 *
	 * @return Whether if the plugin settings are ready to be executed.
	 */
	public boolean isReady() {
		// The getters may null out stale list, dataset or regions, so this check runs against
		// current series and region state.
		if ((this.getMeasurementList() == null)
				|| (this.getDataset() == null)
				|| (this.getSampleGroupRegionPairs() == null)
				|| (this.strandTreat == null)
				|| (this.signalType == null)
				|| (this.correlationsMethod == null)) {
			return false;
		}
		if (this.sampleGroupRegionPairs.size() <= 0) {
			return false;
		}
		// Ready as soon as two entries have both a group and a region. For example, pairs {A→r1,
		// B→null, C→r2} make count reach 2 at C.
		int count = 0;
		for (Map.Entry entry : (Set<Map.Entry>) this.sampleGroupRegionPairs.entrySet()) {
			if ((entry.getKey() != null) && (entry.getValue() != null)) {
				count++;
			}
			if (count >= 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the sample groups of the dataset that have a region assigned.
	 *
	 * @return sample groups having a region.
	 */
	public ISampleGroup[] getHavingRegionSampleGroups() {
		// Called first to prune stale regions. The dataset is assumed non-null here; if
		// getSampleGroupRegionPairs found it null, the map is empty but the loop below still
		// dereferences the dataset.
		final Map sgrPairs = this.getSampleGroupRegionPairs();
		List list = new ArrayList<ISampleGroup>();
		// The result follows the dataset's sample group order, not the map's order.
		for (ISampleGroup sg : this.dataset.getSampleGroups()) {
			if (sgrPairs.get(sg) != null) {
				list.add(sg);
			}
		}
		return (ISampleGroup[]) list.toArray(new ISampleGroup[0]);
	}

	/**
	 * Gets measurement selection model.
	 *
	 * @return measurement selection model.
	 * @see jp.elvera.framework.event.MeasurementSelectionModel
	 */
	public MeasurementSelectionModel getMeasurementSelectionModel() {
		MeasurementSelectionModel model = null;
		if (measurementList != null) {
			// Reads the field directly, so no series revalidation happens here.
			model = measurementList.getSeries().getMeasurementSelectionModel();
		}
		return model;
	}

	/**
	 * Gets icon image for display.
	 *
	 * @return icon image.
	 */
	public ImageIcon getPositionImage() {
		return this.loadPositionIcon(positionOfRegions, this.fringe);
	}

	/**
	 * Gets the icon image based on whether the position of region is overlapping, upstream, or 
	 * downstream.
	 *
	 * @param positionOfRegions whether the position of region is overlapping, upstream, or downstream
	 * @param fringe fringe; its sign selects the icon.
	 * @return  icon image.
	 */
	ImageIcon loadPositionIcon(RegionRelation positionOfRegions, int fringe) {
		final ClassLoader loader = this.getClass().getClassLoader();
		final String partially = "partially";
		String strFringe;
		// Only the sign of fringe matters. For example, -5 gives "negative-fringe", 0 gives
		// "no-fringe" and 3 gives "positive-fringe".
		if (fringe < 0) {
			strFringe = "negative-fringe";
		} else if (0 < fringe) {
			strFringe = "positive-fringe";
		} else {
			strFringe = "no-fringe";
		}
		String path = "icons/Filter";
		// A null position throws NullPointerException at the switch before the default case is
		// reached.
		switch (positionOfRegions) {
			case UPSTREAM:
				path += "_upstream_" + partially + "_" + strFringe + "2.png";
				break;
			case DOWNSTREAM:
				path += "_downstream_" + partially + "_" + strFringe + "2.png";
				break;
			case OVERLAPPING:
				path += "_overlapping_" + partially + "_" + strFringe + "2.png";
				break;
			default:
				LOGGER.finer("default");
				throw new IllegalArgumentException(
					"positionOfRegions(" + positionOfRegions + ")is no applicable.");
		}
		// The path is built as "icons/Filter_<position>_partially_<fringe>2.png". If that resource
		// is missing, getResource yields null.
		return new ImageIcon(loader.getResource(path));
	}
}
