/*
 * Histogram model of correlation values whose lower and upper thresholds are stored in the plugin
 * config. Both constructors load the saved thresholds, or the defaults (no lower threshold, 0.9
 * upper) when a key is missing. Each threshold setter writes the value to the config with a
 * comment and a blank line before it, then passes it to the superclass. So after construction both
 * keys are present in the config. The second constructor also hands the map's correlation values
 * to the superclass.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.util.Map;
import java.util.logging.Logger;

import jp.elvera.framework.ui.chart.AbstractCorrelationHistogramModel;
import jp.elvera.plugins.common.PluginConfigWrapper;

import org.apache.commons.configuration2.PropertiesConfigurationLayout;

public class FindCorrelatedRegionsHistogramModel extends AbstractCorrelationHistogramModel
{

  @SuppressWarnings("unused")
  private static final Logger logger = Logger.getLogger(FindCorrelatedRegionsHistogramModel.class.getName());

  private static final String LOWER_THRESHOLD_KEY = "findCorrelatedRegions.lowerThreshold";
  private static final String UPPER_THRESHOLD_KEY = "findCorrelatedRegions.upperThresholds";
  /**
   * A null lower threshold is the default and means none is set.
   */
  public static final Float DEFAULT_LOWER_THRESHOLD = null;
  public static final Float DEFAULT_UPPER_THRESHOLD = 0.9f;

  private PluginConfigWrapper config;

  public FindCorrelatedRegionsHistogramModel(PluginConfigWrapper config)
  {
    this.config = config;
    loadThresholds();
  }

  public FindCorrelatedRegionsHistogramModel(Map<?, Float> correlationResult, PluginConfigWrapper config)
  {
    // Only the values are used, in the map's iteration order; the keys are ignored.
    super(correlationResult.values().toArray(new Float[0]).clone());
    this.config = config;
    loadThresholds();
  }

  private void loadThresholds()
  {
    // getString gives null for a missing key, which selects the default; the setter then writes
    // the key so it exists from then on.
    String lowerThreshold = config.getString(LOWER_THRESHOLD_KEY);
    if (lowerThreshold != null)
    {
      Float value = parseFloat(lowerThreshold);
      setLowerThreshold(value);
    }
    else
    {
      setLowerThreshold(DEFAULT_LOWER_THRESHOLD);
    }
    String upperThreshold = config.getString(UPPER_THRESHOLD_KEY);

    if (upperThreshold != null)
    {
      Float value = parseFloat(upperThreshold);
      setUpperThreshold(value);
    }
    else
    {
      setUpperThreshold(DEFAULT_UPPER_THRESHOLD);
    }
  }

  @Override
  public void setLowerThreshold(Float lowerThreshold)
  {
    // A null threshold is saved as an empty string, since config values are stored as text.
    config.setProperty(LOWER_THRESHOLD_KEY, lowerThreshold == null ? "" : lowerThreshold.toString());
    PropertiesConfigurationLayout layout = config.getConfig().getLayout();
    layout.setComment(LOWER_THRESHOLD_KEY, "Histogram Lower Threshold");
    // The layout places the comment and one blank line above the key when the properties file is
    // saved.
    layout.setBlancLinesBefore(LOWER_THRESHOLD_KEY, 1);

    super.setLowerThreshold(lowerThreshold);
  }

  @Override
  public void setUpperThreshold(Float upperThreshold)
  {
    // Same handling as the lower threshold, with the upper key and its own comment.
    config.setProperty(UPPER_THRESHOLD_KEY, upperThreshold == null ? "" : upperThreshold.toString());
    PropertiesConfigurationLayout layout = config.getConfig().getLayout();
    layout.setComment(UPPER_THRESHOLD_KEY, "Histogram Upper Threshold");
    layout.setBlancLinesBefore(UPPER_THRESHOLD_KEY, 1);

    super.setUpperThreshold(upperThreshold);
  }

}
