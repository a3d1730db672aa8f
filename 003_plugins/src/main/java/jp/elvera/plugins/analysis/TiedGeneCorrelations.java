/*
 * Correlates each measurement's per-group mean signal with the per-group mean of one sample
 * parameter, and then keeps the measurements whose correlation falls outside given thresholds.
 * computeCorrelations must run first to fill the correlation map. filterByThreshold then builds
 * the filtered subset, and getFilteredIds and toMeasurementList read that subset. The thresholds
 * from the last filter call also name the list.
 */
package jp.elvera.plugins.analysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import jp.elvera.framework.math.DistanceMeasure;
import jp.elvera.framework.math.PearsonCorrelation;
import jp.elvera.framework.math.SpearmanCorrelation;
import jp.elvera.framework.math.StandardCorrelation;
import jp.elvera.framework.model.CorrelationsMethod;
import jp.elvera.framework.model.DefaultMeasurement;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISample;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.ISetupParameter;
import jp.elvera.framework.model.ISignal;

import org.apache.commons.lang3.ArrayUtils;

class TiedGeneCorrelations {

	private final IMeasurementList measurements;

	private final IDataset dataset;

	private final DistanceMeasure distance;

	private final ISetupParameter parameter;

	private final boolean log;

	/**
	 * Maps each measurement ID to its correlation, clamped to [-1, 1].
	 */
	private final Map<String, Float> correlations;

	/**
	 * Holds the correlations that lie outside the last thresholds given.
	 */
	private final Map<String, Float> filtered;

	/**
	 * Both thresholds come from the last filterByThreshold call, and null means no bound on that
	 * side.
	 */
	private Float lowerThreshold;

	private Float upperThreshold;

	final GenesTiedInParameter owner;

	TiedGeneCorrelations(GenesTiedInParameter owner, IMeasurementList measurements, IDataset dataset, CorrelationsMethod distance, ISetupParameter parameter, boolean log) {
		this.owner = owner;
		this.measurements = measurements;
		this.dataset = dataset;
		this.distance = this.createDistanceMeasure(distance);
		this.parameter = parameter;
		this.log = log;
		this.correlations = new HashMap<String, Float>();
		this.filtered = new HashMap<String, Float>();
	}

	/**
	 * Each supported method gets its own measure; any other value throws IllegalStateException.
	 */
	private DistanceMeasure createDistanceMeasure(CorrelationsMethod distance) {
		DistanceMeasure ret;
		switch (distance) {
		case PEARSON:
			ret = new PearsonCorrelation();
			break;
		case UNCENTERED:
			ret = new StandardCorrelation();
			break;
		case SPEARMAN:
			ret = new SpearmanCorrelation();
			break;
		default:
			throw new IllegalStateException();
		}
		return ret;
	}

	/**
	 * Clears earlier results, so a rerun replaces them. If measurements, dataset or parameter is
	 * null, the map is left empty.
	 */
	void computeCorrelations() {
		this.correlations.clear();
		if (this.measurements == null || this.dataset == null || this.parameter == null)
			return;
		Map<ISampleGroup, Float> means = this.computeSampleMeans();
		Map<String, Map<ISampleGroup, Float>> map = this.computeGroupSignals();
		int len = this.dataset.getSampleGroups().length;
		for (Iterator<?> it = this.measurements.iterator(); it.hasNext();) {
			IMeasurement ii = (IMeasurement) it.next();
			if (ii == null)
				continue;
			String id = ii.getID();
			List<Float> ys = new ArrayList<Float>(len);
			List<Float> yv = new ArrayList<Float>(len);
			Map<ISampleGroup, Float> sv = map.get(id);
			if (sv == null)
				continue;
			// Pairs are built by walking the parameter means, so both lists keep the same group
			// order. Groups without a parameter mean are left out. A group with no signal yields
			// null, which toPrimitive turns into NaN.
			for (Entry<ISampleGroup, Float> ent : means.entrySet()) {
				ys.add(ent.getValue());
				yv.add(sv.get(ent.getKey()));
			}
			int ny = ys.size();
			int nv = yv.size();
			// A correlation is only computed with at least three groups.
			if (ny > 2 && nv > 2 && ny == nv) {
				double co = this.distance.calc(ArrayUtils.toPrimitive(ys.toArray(new Float[0]), Float.NaN),
						ArrayUtils.toPrimitive(yv.toArray(new Float[0]), Float.NaN));
				// Values outside [-1, 1] are pinned to the nearest bound, e.g. 1.0000001 becomes
				// 1.0.
				if (co > 1.0) {
					co = 1.0;
				} else if (co < -1.0) {
					co = -1.0;
				}
				this.correlations.put(id, (float) co);
			}
		}
	}

	/**
	 * Mean of the parameter per group. Values that fail to parse, or give NaN or an infinity
	 * (log10 of zero), are skipped. Groups with no usable value are left out.
	 */
	private Map<ISampleGroup, Float> computeSampleMeans() {
		Map<ISampleGroup, Float> ret = new HashMap<ISampleGroup, Float>();
		for (ISampleGroup group : this.dataset.getSampleGroups()) {
			ISample[] samples = group.getSamples();
			double y = 0;
			int n = 0;
			for (ISample sample : samples) {
				Object value = sample.getValue(this.parameter.getID());
				if (value == null)
					continue;
				double v = Double.NaN;
				try {
					v = Double.parseDouble(value.toString());
					// log10 of a negative value gives NaN and log10 of zero gives -Infinity; both
					// are skipped.
					if (this.log)
						v = Math.log10(v);
					if (Double.isNaN(v) || Double.isInfinite(v))
						continue;
					y += v;
					++n;
				} catch (Exception ex) {
					continue;
				}
			}
			if (0 < n) {
				ret.put(group, (float) y / n);
			}
		}
		return ret;
	}

	/**
	 * For each measurement ID, maps each group to the mean processed signal of its samples. Null
	 * samples, missing signals and NaN signals are skipped. Groups with no usable signal are left
	 * out, and a repeated ID replaces the earlier map.
	 */
	private Map<String, Map<ISampleGroup, Float>> computeGroupSignals() {
		Map<String, Map<ISampleGroup, Float>> ret = new HashMap<String, Map<ISampleGroup, Float>>();
		ISampleSignalMap ssmap = this.dataset.getSeries().getSampleSignalMap();
		for (Iterator<?> it = this.measurements.iterator(); it.hasNext();) {
			IMeasurement ii = (IMeasurement) it.next();
			if (ii == null)
				continue;
			String id = ii.getID();
			Map<ISampleGroup, Float> na = new HashMap<ISampleGroup, Float>();
			ret.put(id, na);
			for (ISampleGroup iig : this.dataset.getSampleGroups()) {
				if (iig == null)
					continue;
				float v = 0;
				int n = 0;
				for (ISample iis : iig.getSamples()) {
					if (iis == null)
						continue;
					ISignal sig = ssmap.getSignal(iis.getID(), id);
					if (sig == null)
						continue;
					float x = sig.getProcessedSignal();
					if (!Float.isNaN(x)) {
						v += x;
						++n;
					}
				}
				if (0 < n)
					na.put(iig, v / n);
			}
		}
		return ret;
	}

	/**
	 * Keeps correlations strictly below the lower bound or strictly above the upper bound; a null
	 * bound turns that side off. With lower null and upper 0.9, a value of 0.95 is kept and 0.9 is
	 * not. With both null, nothing is kept.
	 */
	void filterByThreshold(Float lowerThreshold, Float upperThreshold) {
		this.filtered.clear();
		this.lowerThreshold = lowerThreshold;
		this.upperThreshold = upperThreshold;
		for (Entry<String, Float> entry : this.correlations.entrySet()) {
			Float value = entry.getValue();
			boolean filter = (lowerThreshold != null && value < lowerThreshold) || (upperThreshold != null && value > upperThreshold);
			if (filter) {
				this.filtered.put(entry.getKey(), value);
			}
		}
	}

	Map<String, Float> getCorrelations() {
		return this.correlations;
	}

	/**
	 * IDs come from a HashMap, so their order is not fixed.
	 */
	String[] getFilteredIds() {
		return this.filtered.keySet().toArray(new String[0]);
	}

	/**
	 * Each filtered ID becomes one measurement holding a single "Correlation" value.
	 */
	IMeasurementList toMeasurementList() {
		DefaultMeasurementList ret = new DefaultMeasurementList();
		ret.setName(this.buildListName());
		for (Entry<String, Float> entry : this.filtered.entrySet()) {
			Map<String, Float> sv = new HashMap<String, Float>();
			sv.put("Correlation", entry.getValue());
			DefaultMeasurement iim = new DefaultMeasurement(entry.getKey(), sv);
			ret.add(iim);
		}
		return ret;
	}

	/**
	 * Example: parameter P with bounds -0.5 and 0.9 gives "Tied to P(<-0.5 or >0.9)". With no
	 * bounds it gives just "Tied to P".
	 */
	private String buildListName() {
		StringBuilder ret = new StringBuilder("Tied to ");
		ret.append(this.parameter.getName());
		if (this.lowerThreshold != null) {
			if (this.upperThreshold != null) {
				ret.append(String.format("(<%s or >%s)", this.lowerThreshold, this.upperThreshold));
			} else {
				ret.append(String.format("(<%s)", this.lowerThreshold));
			}
		} else if (this.upperThreshold != null) {
			ret.append(String.format("(>%s)", this.upperThreshold));
		}
		return ret.toString();
	}
}
