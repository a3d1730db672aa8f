/*
 * Holds the data for one selected measurement and region-entry pair, which the scatter plot reads:
 * measurement scores on the horizontal axis, region scores on the vertical axis, and their
 * correlation. The axis labels and the name are built from the pair when requested. The score
 * arrays are kept as given, not copied.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import jp.elvera.framework.model.ICorrelationSelectionModel;

public class FindCorrelatedRegionsDetailsSelectionModel implements ICorrelationSelectionModel
{
  private final static String horizontalLabelFormat = "Measurement (%s)";
  private final static String verticalLabel = "Region Score";
  private final static String nameFormat = "%s_vs_%s";

  private final float[] horizontalScores;
  private final float[] verticalScores;
  private final float correlation;

  private final MeasurementRegionEntryPair pair;

  public FindCorrelatedRegionsDetailsSelectionModel(float[] horizontalScores, float[] verticalScores, float correlation, MeasurementRegionEntryPair pair)
  {
    this.horizontalScores = horizontalScores;
    this.verticalScores = verticalScores;
    this.correlation = correlation;
    this.pair = pair;
  }

  @Override
  public float[] getHorizontalScores()
  {
    return horizontalScores;
  }

  @Override
  public float[] getVerticalScores()
  {
    return verticalScores;
  }

  @Override
  public float getCorrelation()
  {
    return correlation;
  }

  @Override
  public String getHorizontalLabel()
  {
    // A measurement ID of M1 gives "Measurement (M1)".
    return String.format(horizontalLabelFormat, pair.getMeasurement().getID());
  }

  @Override
  public String getVerticalLabel()
  {
    return String.format(verticalLabel, pair.getRegionEntry().getName());
  }

  @Override
  public String getName()
  {
    // Joins the measurement ID and region name, e.g. M1 and regionA give "M1_vs_regionA".
    return String.format(nameFormat, pair.getMeasurement().getID(), pair.getRegionEntry().getName());
  }

}
