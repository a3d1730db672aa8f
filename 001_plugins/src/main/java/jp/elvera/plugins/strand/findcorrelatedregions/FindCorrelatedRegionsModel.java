/*
 * Correlates measurement signals with the scores of genomic region entries that lie upstream of,
 * downstream of or over each measurement's position, across sample groups. calculateCorrelations
 * drives a run in three steps. computeMeasurementScores averages each measurement's signals per
 * sample group. buildPositionRegions then collects, for every measurement entry, the region
 * entries inside its window for each region. Finally correlateMeasurements builds score series
 * from these and stores one correlation per measurement and region entry, after which
 * setThresholds filters the stored correlations into the selection set that
 * getSelectedMeasurements reads.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import jp.elvera.framework.math.DistanceMeasure;
import jp.elvera.framework.math.PearsonCorrelation;
import jp.elvera.framework.math.SpearmanCorrelation;
import jp.elvera.framework.math.StandardCorrelation;
import jp.elvera.framework.model.CorrelationsMethod;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.EntryEndComparator;
import jp.elvera.framework.model.EntryStartComparator;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.ISample;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.ISignal;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.framework.model.SignalType;
import jp.elvera.plugins.analysis.StrandTreat;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.math3.stat.descriptive.moment.Mean;

public class FindCorrelatedRegionsModel {

	private final static Logger logger = Logger.getLogger(FindCorrelatedRegionsModel.class.getName());

	/**
	 * Maps each MeasurementRegionEntryPair to its Float correlation; concurrent because the
	 * parallel stream in correlateMeasurements writes to it.
	 */
	private final Map correlationResultMap = new ConcurrentHashMap();
	/**
	 * Measurement to a float[] of per-group mean signals; replaced by a new map on each run and
	 * only read during the parallel stage.
	 */
	private Map measurementScoreMap = new HashMap();
	/**
	 * Region entry to the float[] of its scores across the regions, in the same order as the
	 * correlated series; concurrent for the same parallel writes.
	 */
	private final Map regionEntryScoreMap = new ConcurrentHashMap();
	/**
	 * Pairs whose correlation passed a threshold in the last setThresholds call.
	 */
	private final Set selectionSet = new HashSet();

	FindCorrelatedRegionsModel() {
	}

	public Map getCorrelationResultMap() {
		return correlationResultMap;
	}

	/**
	 * Builds a new list from the pairs in the selection set, so it reflects the most recent
	 * setThresholds call; the set's iteration order carries over to the list.
	 */
	public IMeasurementList getSelectedMeasurements() {
		IMeasurementList measurementList = new DefaultMeasurementList();
		for (Iterator i = selectionSet.iterator(); i.hasNext();) {
			MeasurementRegionEntryPair pair = (MeasurementRegionEntryPair) i.next();
			measurementList.add(pair.getMeasurement());
		}
		return measurementList;
	}

	/**
	 * Rebuilds the selection: a pair is kept when its correlation is below the lower threshold or
	 * above the upper one, and a null threshold disables that side. With lower -0.5 and upper 0.5,
	 * correlations -0.7 and 0.8 are selected and 0.3 is not; with both null nothing is selected.
	 * Bounds are exclusive, so a value equal to a threshold is not kept.
	 */
	public void setThresholds(Float lowerThreshold, Float upperThreshold) {
		selectionSet.clear();
		for (Iterator i = correlationResultMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			MeasurementRegionEntryPair pair = (MeasurementRegionEntryPair) entry.getKey();
			Float correlation = (Float) entry.getValue();

			if (lowerThreshold != null && correlation < lowerThreshold) {
				selectionSet.add(pair);

			} else if (upperThreshold != null && correlation > upperThreshold) {
				selectionSet.add(pair);
			}
		}
	}

	public Set getSelectionSet() {
		return selectionSet;
	}

	public Map getMeasurementScoreMap() {
		return measurementScoreMap;
	}

	public Map getRegionEntryScoreMap() {
		return regionEntryScoreMap;
	}

	/**
	 * Runs a full correlation pass. Only the correlation map is cleared before the readiness
	 * check, so a parameter that is not ready leaves the measurement and region score maps of the
	 * previous run in place.
	 */
	public void calculateCorrelations(FindCorrelatedRegionsParameter parameter) {
		// Clear previously results.
		correlationResultMap.clear();

		// Check validity of parameter.
		if (!parameter.isReady()) {
			return;
		}

		// Scores must be in place before correlating, because correlateMeasurements reads this
		// field rather than taking them as an argument.
		measurementScoreMap = computeMeasurementScores(parameter);
		Map positionRegions = buildPositionRegions(parameter);

		correlateMeasurements(parameter, positionRegions);
	}

	/**
	 * For each measurement entry, keeps only those entries of the first region that also appear,
	 * by equals, in the lists of every other region, builds their score series across the regions
	 * and correlates it with the measurement's group means. With three regions, an entry scoring
	 * 5, 7 and 2 gives the series [5, 7, 2].
	 */
	private void correlateMeasurements(FindCorrelatedRegionsParameter parameter, Map positionRegions) {
		// Initialize instance variables before executing.
		correlationResultMap.clear();
		regionEntryScoreMap.clear();

		// Correlating method is calculated through specified distance.
		DistanceMeasure dm = createDistanceMeasure(parameter.getCorrelationsMethod());

		// Prepare for correlation.
		List regionList = new ArrayList();
		Map groupRegionMap = parameter.getSampleGroupRegionPairs();
		for (ISampleGroup group : parameter.getDataset().getSampleGroups()) {
			IRegion region = (IRegion) groupRegionMap.get(group);
			if (region != null) {
				regionList.add(region);
			}
		}

		// Keys are measurement entries and values map each region to its collected entries; map
		// entries are processed in parallel, so only the concurrent maps are written here.
		positionRegions.entrySet().parallelStream().forEach(o -> {
			Map.Entry mapEntry = (Map.Entry) o;
			IMeasurement measurement = (IMeasurement) mapEntry.getKey();
			Map entryMap = (Map) mapEntry.getValue();

			List entryList = (List) entryMap.get((IRegion) regionList.get(0));
			if (entryList == null) {
				return;
			}

			// Find the entry which has entries correspond to other groups in pair
			// for each entry.
			for (Iterator j = entryList.iterator(); j.hasNext();) {
				IBiologicalEntry entry = (IBiologicalEntry) j.next();
				float[] array = new float[regionList.size()];
				array[0] = entry.getScore();

				boolean foundPair = false;
				// A null list or a missing match stops the scan with foundPair false, so the entry
				// is skipped rather than correlated with a partial series.
				for (int k = 1, size = regionList.size(); k < size; k++) {
					foundPair = false;
					List list = (List) entryMap.get((IRegion) regionList.get(k));
					if (list == null) {
						break;
					}
					for (Iterator m = list.iterator(); m.hasNext();) {
						IBiologicalEntry e = (IBiologicalEntry) m.next();

						// If reached here, it means this entry in "e" exists in another region. 
						if (entry.equals(e)) {
							array[k] = e.getScore();
							foundPair = true;
							break;
						}
					}
					if (!foundPair) {
						break;
					}
				}

				// If an entry has entry which corresponds to same position on other region,
				// series are prepared and can be calculated on this time.
				if (foundPair) {
					float[] measurementSeries = (float[]) measurementScoreMap.get(measurement);
					// A NaN group mean, as from a group with no valid signal, or a NaN region
					// score, as from an all-invalid average, excludes the pair.
					if (containsNaN(measurementSeries) || containsNaN(array)) {
						// If contains NaN at least, do nothing for these.
						// No need map putting.
						continue;
					}
					float correlation = dm.calc(measurementSeries, array);
					// Calculation result mustn't be Non-value.
					if (!Float.isNaN(correlation)) {
						MeasurementRegionEntryPair pair = new MeasurementRegionEntryPair(measurement, entry);
						correlationResultMap.put(pair, correlation);
						regionEntryScoreMap.put(entry, array);
					}
				}
			}
		});
	}

	private boolean containsNaN(float[] series) {
		for (float f : series) {
			if (Float.isNaN(f)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds, per measurement, one score per region-holding sample group: the mean of the chosen
	 * SignalType over that group's samples. Missing signals and NaN values are skipped, and a
	 * group with no valid value scores NaN. For samples giving 2.0, NaN and 4.0, buffer holds [2,
	 * 4] with k = 2 and the score is 3.0.
	 */
	private Map computeMeasurementScores(FindCorrelatedRegionsParameter parameter) {
		ISampleGroup[] groups = parameter.getHavingRegionSampleGroups();
		SignalType signalType = parameter.getSignalType();
		ISampleSignalMap sampleSignalMap = parameter.getDataset().getSeries().getSampleSignalMap();

		// Outer Map:key=Measurement, value=score array
		// Inner Array:Index of entry corresponds to group index.
		Map map = new HashMap();
		double[] buffer;
		Mean mean = new Mean();

		for (Iterator i = parameter.getMeasurementList().iterator(); i.hasNext();) {
			IMeasurement measurement = (IMeasurement) i.next();
			float[] scores = new float[groups.length];

			for (int j = 0; j < scores.length; j++) {
				ISample[] samples = groups[j].getSamples();

				// Mean is calculated from only valid values. NaN means INVALID.
				buffer = new double[samples.length];
				// k counts valid values; buffer is filled only up to k, so the mean reads just
				// that prefix and values left from earlier samples cannot leak in.
				int k = 0;
				for (ISample sample : samples) {
					float f = Float.NaN;

					// Get ISignal object related by sample and measurement IDs
					ISignal signal = sampleSignalMap.getSignal(sample.getID(), measurement.getID());
					// Samples without a signal, or whose selected value is NaN, add nothing to
					// buffer; a SignalType with no case below leaves f as NaN with the same
					// effect.
					if (signal != null) {
						// Get value specified by SignalType from ISignal object.
						switch (signalType) {
							case CH1_RAW_SIGNAL:
								f = signal.getCh1RawSignal();
								break;
							case CH1_RESERVED:
								f = signal.getCh1Reserved();
								break;
							case CH2_RAW_SIGNAL:
								f = signal.getCh2RawSignal();
								break;
							case CH2_RESERVED:
								f = signal.getCh2Reserved();
								break;
							case PROCESSED_SIGNAL:
								f = signal.getProcessedSignal();
								break;
						}

						if (!Float.isNaN(f)) {
							// Valid value
							buffer[k++] = f;
						}
					}
				}
				if (k == 0) {
					// all values are NaN.
					scores[j] = Float.NaN;
				} else if (k == 1) {
					// one element value.
					scores[j] = (float) buffer[0];
				} else {
					// average value.
					scores[j] = (float) mean.evaluate(buffer, 0, k);
				}
			}
			map.put(measurement, scores);
		}
		return map;
	}

	/**
	 * UPSTREAM and DOWNSTREAM share one search, which reads the relation again from the parameter;
	 * any other relation leaves the result null.
	 */
	private Map buildPositionRegions(FindCorrelatedRegionsParameter parameter) {
		Map map = null;
		switch (parameter.getPositionOfRegions()) {
			case UPSTREAM:
			case DOWNSTREAM:
				map = findUpstreamDownstreamRegions(parameter);
				break;
			case OVERLAPPING:
				map = findOverlappingRegions(parameter);
				break;
		}
		return map;
	}

	/**
	 * For each region and chromosome, sorts the plus and minus measurement entries by the
	 * coordinate their window is anchored to and assigns each one the region entries that fall in
	 * its window. Measurement entries on other strands get no window. Upstream on plus and
	 * downstream on minus anchor on the start; the other cases anchor on the end. The result maps
	 * each measurement entry to a map from region to its collected entries.
	 */
	private Map findUpstreamDownstreamRegions(FindCorrelatedRegionsParameter parameter) {
		final int distance = parameter.getDistance();
		final int fringe = parameter.getFringe();
		final RegionRelation position = parameter.getPositionOfRegions();

		final MeasurementGenomeTable measurementGenomeTable = new MeasurementGenomeTable(parameter.getMeasurementList());
		final Map regionEntriesByMeasurement = new ConcurrentHashMap();
		// Measurement entries per chromosome split into PLUS, MINUS and UNKNOWN arrays; computed
		// once and re-sorted in place for each region.
		final Map chromStrandedEntries = Arrays.stream(measurementGenomeTable.getChroms()).parallel().collect(
				Collectors.toMap(
						chrom -> chrom,
						chrom -> splitByStrand(measurementGenomeTable.getEntries(chrom))));

		for (Iterator r = parameter.getSampleGroupRegionPairs().values().iterator(); r.hasNext();) {
			IRegion region = (IRegion) r.next();
			if (region == null) {
				continue;
			}

			// Chromosomes run in parallel; each touches only its own measurement arrays, and
			// results go to the concurrent map.
			Arrays.stream(measurementGenomeTable.getChroms()).parallel().forEach(chrom -> {

				Map measurementEntriesByStrand = (Map) chromStrandedEntries.get(chrom);
				Map regionEntriesByStrand = entriesByStrand(region, parameter, chrom);

				for (IChrom.Strand strand : new IChrom.Strand[]{IChrom.Strand.PLUS, IChrom.Strand.MINUS}) {
					IBiologicalEntry[] measurementEntries = (IBiologicalEntry[]) measurementEntriesByStrand.get(strand);
					Comparator comparator = createComparator(position, strand);
					Arrays.sort(measurementEntries, comparator);

					for (Iterator l = regionEntriesByStrand.entrySet().iterator(); l.hasNext();) {
						Map.Entry strandEntries = (Map.Entry) l.next();
						IChrom.Strand regionStrand = (IChrom.Strand) strandEntries.getKey();
						// Under CONSIDER only region entries of the same strand are matched; under
						// IGNORE all region entries sit under one key and are matched against both
						// strands.
						if (parameter.getStrandTreat() == StrandTreat.CONSIDER && !strand.equals(regionStrand)) {
							continue;
						}
						// RegionEntries on the region
						IBiologicalEntry[] entries = (IBiologicalEntry[]) strandEntries.getValue();
						if (ArrayUtils.isEmpty(entries)) {
							continue;
						}

						// With region entries sorted by start, collectRegionEntries can stop at
						// the first entry that starts after the window.
						Arrays.sort(entries, new EntryStartComparator());
						// One cursor is shared by all measurement entries of this strand. The
						// windows ascend with the measurement entries and the region entries are
						// sorted by start, so an entry before the cursor ended before an earlier
						// window began.
						int index[] = new int[]{0};

						// Collect RegionEntries for a measurement entry.
						for (IBiologicalEntry entry : measurementEntries) {
							// A start of -1 marks an entry without a position; it gets no window
							// and no map entry.
							if (entry.getStart() == -1) {
								continue;
							}

							int from, to;
							// Window before the start. With start 1000, distance 500 and fringe 10
							// it spans 490 to 1009; with distance -500 it spans 990 to 1509,
							// reaching into the entry instead.
							if ((position == RegionRelation.UPSTREAM && strand == IChrom.Strand.PLUS)
									|| (position == RegionRelation.DOWNSTREAM && strand == IChrom.Strand.MINUS)) {
								if (distance >= 0) {
									from = entry.getStart() - distance - fringe;
									to = entry.getStart() + fringe - 1;
								} else {
									from = entry.getStart() - fringe;
									to = entry.getStart() - distance + fringe - 1;
								}
							} else {
								// Window after the end. With end 2000, distance 500 and fringe 10
								// it spans 1991 to 2510; with distance -500 it spans 1491 to 2010.
								if (distance >= 0) {
									from = entry.getEnd() + 1 - fringe;
									to = entry.getEnd() + distance + fringe;
								} else {
									from = entry.getEnd() + distance - fringe + 1;
									to = entry.getEnd() + fringe;
								}
							}
							((Map) regionEntriesByMeasurement.computeIfAbsent(
									entry,
									e -> new ConcurrentHashMap())).put(
											region,
											collectRegionEntries(index, entries, from, to, chrom));
						}
					}
				}
			});
		}
		return regionEntriesByMeasurement;
	}

	/**
	 * Picks the sort key that matches the window anchor in findUpstreamDownstreamRegions, so
	 * window starts ascend in the order the shared cursor is advanced.
	 */
	private Comparator createComparator(RegionRelation regionPosition, IChrom.Strand strand) {
		return (regionPosition == RegionRelation.UPSTREAM && strand == IChrom.Strand.PLUS)
				|| (regionPosition == RegionRelation.DOWNSTREAM && strand == IChrom.Strand.MINUS)
						? new EntryStartComparator() : new EntryEndComparator();
	}

	/**
	 * Same structure as the upstream and downstream search, but the window is the measurement
	 * entry itself widened by fringe on both sides, measurement entries are sorted by start, and
	 * every strand value is visited. An entry from 1000 to 2000 with fringe 10 collects the region
	 * entries overlapping 990 to 2010.
	 */
	private Map findOverlappingRegions(FindCorrelatedRegionsParameter parameter) {
		int fringe = parameter.getFringe();

		final MeasurementGenomeTable measurementGenomeTable = new MeasurementGenomeTable(parameter.getMeasurementList());
		final Map regionEntriesByMeasurement = new ConcurrentHashMap();
		final Map chromStrandedEntries = Arrays.stream(measurementGenomeTable.getChroms()).parallel().collect(
				Collectors.toMap(
						chrom -> chrom,
						chrom -> splitByStrand(measurementGenomeTable.getEntries(chrom))));
		EntryStartComparator comparator = new EntryStartComparator();

		for (Iterator r = parameter.getSampleGroupRegionPairs().values().iterator(); r.hasNext();) {
			IRegion region = (IRegion) r.next();

			if (region == null) {
				continue;
			}
			Arrays.stream(measurementGenomeTable.getChroms()).parallel().forEach(chrom -> {

				Map measurementEntriesByStrand = (Map) chromStrandedEntries.get(chrom);
				Map regionEntriesByStrand = entriesByStrand(region, parameter, chrom);

				for (IChrom.Strand strand : IChrom.Strand.values()) {
					IBiologicalEntry[] measurementEntries = (IBiologicalEntry[]) measurementEntriesByStrand.get(strand);
					Arrays.sort(measurementEntries, comparator);

					for (Iterator l = regionEntriesByStrand.entrySet().iterator(); l.hasNext();) {
						Map.Entry strandEntries = (Map.Entry) l.next();
						IChrom.Strand regionStrand = (IChrom.Strand) strandEntries.getKey();
						if (parameter.getStrandTreat() == StrandTreat.CONSIDER && !strand.equals(regionStrand)) {
							continue;
						}
						// RegionEntries on the region
						IBiologicalEntry[] entries = (IBiologicalEntry[]) strandEntries.getValue();
						if (ArrayUtils.isEmpty(entries)) {
							continue;
						}

						Arrays.sort(entries, comparator);
						// Cursor moved by collectRegionEntries to the first match of the previous
						// window of this strand.
						int index[] = new int[]{0};

						for (IBiologicalEntry entry : measurementEntries) {
							if (entry.getStart() == -1) {
								continue;
							}

							int from = entry.getStart() - fringe;
							int to = entry.getEnd() + fringe;

							((Map) regionEntriesByMeasurement.computeIfAbsent(
									entry,
									e -> new ConcurrentHashMap())).put(
											region,
											collectRegionEntries(index, entries, from, to, chrom));
						}
					}
				}
			});
		}
		return regionEntriesByMeasurement;
	}

	/**
	 * Scans entries from the cursor for those overlapping [from, to] inclusively, groups them
	 * under a RegionEntry key built from their fields and returns one entry per group. Entries
	 * with a -1 coordinate are skipped. The first overlap moves startIndex forward for the next
	 * call, and the first entry starting after to ends the scan, which depends on entries sorted
	 * by start. With window 490 to 1009, an entry at 1000 to 1200 matches and one starting at 1010
	 * stops the loop.
	 */
	private List collectRegionEntries(int[] startIndex, IBiologicalEntry[] entries, int from, int to, String chrom) {
		Map entriesByKey = new HashMap();
		boolean first = true;

		for (int i = startIndex[0], size = entries.length; i < size; i++) {
			IBiologicalEntry entry = entries[i];
			if (entry.getStart() == -1 || entry.getEnd() == -1) {
				continue;
			}

			if (entry.getStart() <= to && from <= entry.getEnd()) {
				// Entries which overlap with from-to coordinate are grouped by position, name, strand and blocks.
				((List) entriesByKey.computeIfAbsent(
						new RegionEntry("dummy", chrom, entry.getStart(), entry.getEnd(), entry.getName(), entry.getScore(), entry.getStrand(), entry.getBlocks()),
						l -> new ArrayList())).add(entry);
				if (first) {
					// Modify start position to decrease loop.
					startIndex[0] = i;
					first = false;
				}
			} else if (entry.getStart() > to) {
				// To decrease loop while sorting.
				break;
			}
		}

		// Grouped entries are merged into one entry with the average score.
		List list = new ArrayList();
		// Groups with several entries become a new RegionEntry with their averaged score, while a
		// single entry is returned as its key copy; output order follows the HashMap.
		for (Iterator i = entriesByKey.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			RegionEntry rEntry = (RegionEntry) entry.getKey();
			List l = (List) entry.getValue();

			if (l.size() > 1) {
				list.add(new RegionEntry("dummy", chrom, rEntry.getStart(), rEntry.getEnd(), rEntry.getName(), averageScore(l), rEntry.getStrand(), rEntry.getBlocks()));
			} else {
				list.add(rEntry);
			}
		}
		return list;
	}

	/**
	 * Under IGNORE the chromosome's entries all go under UNKNOWN in one array; otherwise they are
	 * split into the three strand arrays.
	 */
	private Map entriesByStrand(IGenomeTable table, FindCorrelatedRegionsParameter parameter, String chrom) {
		Map byStrand;
		if (parameter.getStrandTreat() == StrandTreat.IGNORE) {
			// For performance, when IGNORE treat is selected.
			byStrand = new HashMap();
			byStrand.put(IChrom.Strand.UNKNOWN, table.getEntries(chrom));
		} else {
			// CONSIDER treat: entries are split by strand.
			byStrand = splitByStrand(table.getEntries(chrom));
		}
		return byStrand;
	}

	/**
	 * Averages scores while ignoring NaN and infinite values: 1.0, NaN and 3.0 give 2.0. When none
	 * is valid, the float division 0/0 yields NaN, which correlateMeasurements later skips.
	 */
	private float averageScore(List list) {
		List validScores = new ArrayList();
		float sum = 0;
		for (Iterator i = list.iterator(); i.hasNext();) {
			IBiologicalEntry entry = (IBiologicalEntry) i.next();
			float f = entry.getScore();

			if (!Float.isNaN(f) && !Float.isInfinite(f)) {
				validScores.add(f);
				sum += f;
			}
		}
		return sum / validScores.size();
	}

	/**
	 * Always puts all three keys, with empty arrays for strands that have no entries, so lookups
	 * by PLUS, MINUS or UNKNOWN return an array; any strand other than PLUS or MINUS goes to
	 * UNKNOWN.
	 */
	private Map splitByStrand(IBiologicalEntry[] entries) {
		Map map = new HashMap();
		List plusList = new ArrayList();
		List minusList = new ArrayList();
		List unknownList = new ArrayList();

		for (IBiologicalEntry entry : entries) {
			switch (entry.getStrand()) {
				case PLUS:
					plusList.add(entry);
					break;
				case MINUS:
					minusList.add(entry);
					break;
				default:
					unknownList.add(entry);
			}
		}
		map.put(IChrom.Strand.PLUS, (IBiologicalEntry[]) plusList.toArray(new IBiologicalEntry[0]));
		map.put(IChrom.Strand.MINUS, (IBiologicalEntry[]) minusList.toArray(new IBiologicalEntry[0]));
		map.put(IChrom.Strand.UNKNOWN, (IBiologicalEntry[]) unknownList.toArray(new IBiologicalEntry[0]));
		return map;
	}

	/**
	 * UNCENTERED maps to StandardCorrelation; any method without a case throws, and a null method
	 * fails in the switch itself.
	 */
	private DistanceMeasure createDistanceMeasure(CorrelationsMethod method) {
		switch (method) {
			case PEARSON:
				return new PearsonCorrelation();
			case SPEARMAN:
				return new SpearmanCorrelation();
			case UNCENTERED:
				return new StandardCorrelation();
			default:
				throw new RuntimeException("Correlation Method(=" + method + ") is unexpected.");
		}
	}
}
