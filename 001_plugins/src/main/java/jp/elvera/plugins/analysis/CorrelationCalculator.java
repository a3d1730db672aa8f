/*
 * Computes, per measurement, the correlation between per-group averages of a numeric setup
 * parameter and per-group averages of that measurement's processed signals. calculate() builds
 * both average maps, pairs them group by group, applies the chosen distance measure and stores one
 * clamped value per ID. setThresholds() copies the values outside the thresholds into a second
 * map. getFilteredIds() and createMeasurementList() read only that map, so they reflect the last
 * setThresholds() call rather than the last calculate().
 */
package jp.elvera.plugins.analysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

class CorrelationCalculator {
	private final IMeasurementList   measurements;
	private final IDataset              dataset;
	private final DistanceMeasure distanceMeasure;
	private final ISetupParameter   setupParameter;
	private final boolean                  logScale;
	/**
	 * correlations holds every computed value by measurement ID; filteredCorrelations holds the
	 * subset kept by setThresholds.
	 */
	private final Map<String, Float>    correlations, filteredCorrelations;
	/**
	 * The thresholds last passed to setThresholds, used only for the list name; null leaves that
	 * side unbounded.
	 */
	private Float                   lowerThreshold;
	private Float                   upperThreshold;

	CorrelationCalculator(GenesTiedInParameter owner, IMeasurementList list, IDataset dataset,
			CorrelationsMethod correlationsMethod,
			ISetupParameter setupParameter, boolean logScale) {
		this.measurements = list;
		this.dataset = dataset;
		this.distanceMeasure = createDistanceMeasure(correlationsMethod);
		this.setupParameter = setupParameter;
		this.logScale = logScale;
		this.correlations = new HashMap<String, Float>();
		this.filteredCorrelations = new HashMap<>();
	}

	/**
	 * UNCENTERED maps to StandardCorrelation; an unhandled constant reaches the
	 * IllegalStateException, and a null method throws NullPointerException at the switch.
	 */
	private DistanceMeasure createDistanceMeasure(final CorrelationsMethod method) {
		switch (method) {
		case PEARSON:
			return new PearsonCorrelation();
		case UNCENTERED:
			return new StandardCorrelation();
		case SPEARMAN:
			return new SpearmanCorrelation();
		}
		throw new IllegalStateException();
	}

	void calculate() {
		// Clearing first means a missing list, dataset or parameter yields an empty map rather
		// than stale values.
		this.correlations.clear();
		if (this.measurements == null || this.dataset == null || this.setupParameter == null)
			return;

		final Map<ISampleGroup, Float> averages = this.averageGroupValues();
		final Map<String, Map<ISampleGroup, Float>> signals = this.averageSignals();

		final int sampleGroupCount = this.dataset.getSampleGroups().length;
		for (IMeasurement target : this.measurements) {
			if (target == null)
				continue;
			String id = target.getID();
			final List<Float> expression = new ArrayList<Float>(sampleGroupCount), expression2 = new ArrayList<Float>(sampleGroupCount);
			final Map<ISampleGroup, Float> signalsOfId = signals.get(id);
			if (signalsOfId == null)
				continue;
			// Both lists are filled in one pass over averages, so each position pairs the
			// parameter and signal averages of the same group whatever order the HashMap yields.
			// Groups without a usable parameter value drop out of both lists; a group without a
			// signal average adds null, which toPrimitive below turns into NaN.
			for (Map.Entry<ISampleGroup, Float> entry : averages.entrySet()) {
				expression.add(entry.getValue());
				expression2.add(signalsOfId.get(entry.getKey()));
			}
			// At least three groups are needed.
			if (expression.size() <= 2 || expression2.size() <= 2 || expression.size() != expression2.size())
				continue;
			double r = this.distanceMeasure.calc(ArrayUtils.toPrimitive(expression.toArray(new Float[0]), Float.NaN),
					ArrayUtils.toPrimitive(expression2.toArray(new Float[0]), Float.NaN));
			r = Math.max(Math.min(r, 1.0), -1.0); // keep the value within [-1, 1]
			this.correlations.put(id, (float) r);
		}
	}

	/**
	 * Averages the parameter value over each group's samples, parsing it from its string form and
	 * applying log10 when logScale is set. Unparseable, NaN or infinite values are skipped, and a
	 * group left with none is omitted. Example: 10, 100 and 1000 with logScale become 1, 2 and 3,
	 * giving 2.
	 */
	private Map<ISampleGroup, Float> averageGroupValues() {
		final Map<ISampleGroup, Float> result = new HashMap<>();
		for (ISampleGroup sampleGroup : this.dataset.getSampleGroups())
		{
			final ISample[] samples = sampleGroup.getSamples();
			double sum = 0;
			int i = 0;
			for (final ISample sample : samples)
			{
				final Object value = sample.getValue(this.setupParameter.getID());
				if (value == null)
					continue;
				try
				{
					double v = Double.parseDouble(value.toString());
					// With logScale, zero gives -Infinity and a negative value gives NaN; both are
					// skipped.
					if (this.logScale)
						v = Math.log10(v);
					if (!Double.isNaN(v) && !Double.isInfinite(v))
					{
						sum += v;
						i++;
					}
				}
				catch (final Exception e)
				{
					continue;
				}
			}
			if (0 < i)
				result.put(sampleGroup, (float) sum / i);
		}
		return result;
	}

	/**
	 * Averages processed signals per measurement ID and group, skipping null samples, missing
	 * signals and NaN values. Each non-null measurement gets an inner map, possibly empty; a group
	 * with no valid signal has no entry.
	 */
	private Map<String, Map<ISampleGroup, Float>> averageSignals() {
		final Map<String, Map<ISampleGroup, Float>> expressions = new HashMap<>();
		final ISampleSignalMap samplesignals = this.dataset.getSeries().getSampleSignalMap();
		for (IMeasurement target : measurements) {
			if (target == null)
				continue;
			String id = target.getID();
			final Map<ISampleGroup, Float> expression = new HashMap<ISampleGroup, Float>();
			expressions.put(id, expression);
			for (ISampleGroup sampleGroup : this.dataset.getSampleGroups()) {
				if (sampleGroup == null)
					continue;
				final ISample[] samples = sampleGroup.getSamples();
				float sum = 0;
				int i = 0;
				for (ISample sample : samples) {
					if (sample == null)
						continue;
					final ISignal signal = samplesignals.getSignal(sample.getID(), id);
					if (signal == null)
						continue;
					final float v = signal.getProcessedSignal();
					if (!Float.isNaN(v)) {
						sum += v;
						i++;
					}
				}
				if (0 < i)
					expression.put(sampleGroup, sum / i);
			}
		}
		return expressions;
	}

	/**
	 * Keeps values strictly below low or strictly above high; a null bound disables that test, so
	 * with both null nothing is kept. Example: low null and high 0.9 keep 0.95 but not 0.9.
	 */
	void setThresholds(Float low, Float high) {
		this.filteredCorrelations.clear();
		this.lowerThreshold = low;
		this.upperThreshold = high;
		for (Map.Entry<String, Float> entry : correlations.entrySet()) {
			Float correlation = entry.getValue();
			if (low != null && correlation < low || high != null && correlation > high) {
				this.filteredCorrelations.put(entry.getKey(), correlation);
			}
		}

	}

	/**
	 * Returns the internal map itself, which later calculate calls clear and refill.
	 */
	Map<String, Float> getCorrelations() {
		return this.correlations;
	}

	String[] getFilteredIds() {
		return this.filteredCorrelations.keySet().toArray(new String[0]);
	}

	/**
	 * Each filtered ID becomes one measurement carrying its value under the attribute
	 * "Correlation".
	 */
	IMeasurementList createMeasurementList() {
		DefaultMeasurementList result = new DefaultMeasurementList();
		result.setName(this.buildListName());
		for (Map.Entry<String, Float> entry : this.filteredCorrelations.entrySet()) {
			final Map<String, Object> attributes = new HashMap<>();
			attributes.put("Correlation", entry.getValue());
			result.add(new DefaultMeasurement(entry.getKey(), attributes));
		}
		return result;
	}

	/**
	 * Example: parameter Age with thresholds -0.5 and 0.9 gives "Tied to Age(<-0.5 or >0.9)"; with
	 * neither it is "Tied to Age".
	 */
	private String buildListName() {
		StringBuilder builder = new StringBuilder("Tied to ");
		builder.append(this.setupParameter.getName());
		if (this.lowerThreshold != null) {
			if (this.upperThreshold != null) {
				builder.append(String.format("(<%s or >%s)", this.lowerThreshold, this.upperThreshold));
			}
			else {
				builder.append(String.format("(<%s)", this.lowerThreshold));
			}
		}
		else if (this.upperThreshold != null) {
			builder.append(String.format("(>%s)", this.upperThreshold));
		}
		return builder.toString();
	}
}
