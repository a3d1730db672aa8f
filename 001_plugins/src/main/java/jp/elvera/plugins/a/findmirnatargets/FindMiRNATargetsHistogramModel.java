/*
 * Correlation histogram whose lower and upper thresholds are persisted in the shared plugin
 * configuration. Both constructors load any saved thresholds. Each setter writes its value to the
 * configuration with a layout comment and one blank line before it, then passes the value to the
 * base class. The class relies on FindMiRNATargetsConfigUtilities already holding a wrapper, which
 * FindMiRNATargets.execute sets.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.Map;
import java.util.logging.Logger;

import jp.elvera.framework.ui.chart.AbstractCorrelationHistogramModel;

import org.apache.commons.configuration2.PropertiesConfigurationLayout;

public class FindMiRNATargetsHistogramModel extends AbstractCorrelationHistogramModel
{
	private static final Logger logger = Logger.getLogger(FindMiRNATargetsHistogramModel.class.getName());

	private static final String lowerThresholdKey = "findMiRNATargets.lowerThreshold";

	private static final String upperThresholdKey = "findMiRNATargets.upperThresholds";

	public FindMiRNATargetsHistogramModel()
	{
		super();
		this.loadThresholds();
	}

	public FindMiRNATargetsHistogramModel(Map correlationResultMap)
	{
		// The histogram data is the map's values, which must be Float instances for toArray into a
		// Float[] to succeed.
		super((Float[]) correlationResultMap.values().toArray(new Float[0]).clone());
		this.loadThresholds();
	}

	/**
	 * Loading goes through the overridden setters, so each saved value is also written back to the
	 * configuration.
	 */
	private void loadThresholds()
	{
		String lowerValue = FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(lowerThresholdKey);

		if (lowerValue != null)
		{
			this.setLowerThreshold(this.parseFloat(lowerValue));
		}

		String upperValues = FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(upperThresholdKey);

		if (upperValues != null)
		{
			this.setUpperThreshold(this.parseFloat(upperValues));
		}
	}

	@Override
	public void setLowerThreshold(Float lowerThreshold)
	{
		// A null threshold is stored as an empty string; a value such as -0.5 is stored as "-0.5".
		FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(lowerThresholdKey, lowerThreshold == null ? "" : lowerThreshold.toString());
		PropertiesConfigurationLayout configLayout = FindMiRNATargetsConfigUtilities.getConfigWrapper().getConfig().getLayout();
		configLayout.setComment(lowerThresholdKey, "Histogram Lower Threshold");
		configLayout.setBlancLinesBefore(lowerThresholdKey, 1);

		super.setLowerThreshold(lowerThreshold);
	}

	@Override
	public void setUpperThreshold(Float upperThreshold)
	{
		FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(upperThresholdKey, upperThreshold == null ? "" : upperThreshold.toString());
		PropertiesConfigurationLayout configLayout = FindMiRNATargetsConfigUtilities.getConfigWrapper().getConfig().getLayout();
		configLayout.setComment(upperThresholdKey, "Histogram Upper Threshold");
		configLayout.setBlancLinesBefore(upperThresholdKey, 1);

		super.setUpperThreshold(upperThreshold);
	}
}
