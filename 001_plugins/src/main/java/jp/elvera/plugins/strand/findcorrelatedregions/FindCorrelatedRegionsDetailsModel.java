/*
 * Builds a snapshot of the pairs the user selected in FindCorrelatedRegionsModel: the correlations
 * kept only for the selection set, plus the score arrays of just the measurements and region
 * entries in those pairs. It also fixes scatter-plot axis ranges through SignalRange when it is
 * constructed. The details panel reads these through the getters. setSelectedPair wraps one pair's
 * scores and correlation in a selection model and passes it to a single listener. preview replaces
 * the parameter's measurement selection with the pair's measurement ID.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.ICorrelationSelectionListener;
import jp.elvera.framework.model.IMeasurement;

import org.apache.commons.lang3.Range;

public class FindCorrelatedRegionsDetailsModel
{
  @SuppressWarnings("unused")
  private final static Logger logger = Logger.getLogger(FindCorrelatedRegionsDetailsModel.class.getName());

  private FindCorrelatedRegionsParameter parameter;

  private Map<IMeasurement, float[]> measurementScores;
  private Map<IBiologicalEntry, float[]> regionEntryScores;

  /**
   * A private copy of the model's results, limited to the selected pairs.
   */
  private Map<MeasurementRegionEntryPair, Float> correlationResults;

  private ICorrelationSelectionListener selectionListener;

  // preset range of scores for scatter plot
  private Range regionEntryScoreRange;
  /**
   * These four values are computed once in the constructor and stay fixed while different pairs
   * are selected.
   */
  private Range measurementScoreRange;
  private float regionEntryScorePositiveMin;
  private float measurementScorePositiveMin;

  @SuppressWarnings("unchecked")
  public FindCorrelatedRegionsDetailsModel(FindCorrelatedRegionsModel model, FindCorrelatedRegionsParameter parameter)
  {
    this.parameter = parameter;

    // The map is copied first because retainAll on a keySet view removes entries from the map
    // behind it, and doing that on the model's own map would drop its results; with 10 results and
    // 3 selected pairs, the copy keeps 3.
    this.correlationResults = new HashMap<MeasurementRegionEntryPair, Float>(model.getCorrelationResultMap());
    correlationResults.keySet().retainAll(model.getSelectionSet());

    Map<IMeasurement, float[]> totalMeasurementScores = model.getMeasurementScoreMap();
    Map<IBiologicalEntry, float[]> totalRegionEntryScores = model.getRegionEntryScoreMap();

    this.measurementScores = new HashMap<IMeasurement, float[]>();
    this.regionEntryScores = new HashMap<IBiologicalEntry, float[]>();
    // Pairs that share a measurement or region entry put the same key again, so each distinct
    // element is stored once; an element with no entry in the overall maps is stored with a null
    // array.
    for (MeasurementRegionEntryPair pair : (Set<MeasurementRegionEntryPair>) model.getSelectionSet())
    {
      IMeasurement m = pair.getMeasurement();
      IBiologicalEntry r = pair.getRegionEntry();
      measurementScores.put(m, totalMeasurementScores.get(m));
      regionEntryScores.put(r, totalRegionEntryScores.get(r));
    }

    // Each SignalRange gives an overall Range plus the smallest positive value over all arrays in
    // the map it is given.
    SignalRange scoreRange = new SignalRange(this, measurementScores);
    regionEntryScoreRange = scoreRange.getRange();
    regionEntryScorePositiveMin = scoreRange.getMinPositive();

    SignalRange rangeForWig = new SignalRange(this, regionEntryScores);
    measurementScoreRange = rangeForWig.getRange();
    measurementScorePositiveMin = rangeForWig.getMinPositive();
  }

  /**
   * Does nothing until a listener is set; a null pair sends null to the listener, which clears its
   * current selection.
   */
  public void setSelectedPair(MeasurementRegionEntryPair pair)
  {
    if (selectionListener == null)
    {
      return;
    }

    FindCorrelatedRegionsDetailsSelectionModel selectionModel = null;
    if (pair != null)
    {
      selectionModel = new FindCorrelatedRegionsDetailsSelectionModel(
          measurementScores.get(pair.getMeasurement()), regionEntryScores.get(pair.getRegionEntry()),
          correlationResults.get(pair), pair);
    }

    selectionListener.selectionChanged(selectionModel);
  }

  public void setSelectionListener(ICorrelationSelectionListener selectionListener)
  {
    this.selectionListener = selectionListener;
  }

  public Map<MeasurementRegionEntryPair, Float> getSelectedCorrelationResultMap()
  {
    return correlationResults;
  }

  public FindCorrelatedRegionsParameter getParameter()
  {
    return parameter;
  }

  public Range getRegionEntryScoreRange()
  {
    return regionEntryScoreRange;
  }

  public Range getMeasurementScoreRange()
  {
    return measurementScoreRange;
  }

  public float getRegionEntryScorePositiveMin()
  {
    return regionEntryScorePositiveMin;
  }

  public float getMeasurementScorePositiveMin()
  {
    return measurementScorePositiveMin;
  }

  /**
   * Only the measurement side of the pair is used.
   */
  public void preview(MeasurementRegionEntryPair pair)
  {
    IMeasurement m = pair.getMeasurement();

    parameter.getMeasurementSelectionModel().replaceSelection(m.getID());
  }
}
