package jp.elvera.plugins.annotatemeasurements;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ColumnModel;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.MeasurementGenomeTable;

/**
 * Run settings, shared by the window and the executor. Margins are in bps and default to 2000
 * upstream and 0 downstream.
 */
public class AnnotateMeasurementsParameter {
  private static final boolean DEFAULT_STRAND_CONSIDERATION = false;
  private static final int DEFAULT_UPSTREAM_MARGIN = 2000;
  private static final int DEFAULT_DOWNSTREAM_MARGIN = 0;
  private static final String DEFAULT_DELIMITER = "///";

  private final IBiologicalTable table;
  /**
   * Stays null until setColumns is called; the executor reads it in its constructor.
   */
  private ColumnModel[] columns;
  private final IPlatform platform;
  private boolean strandConsideration;
  private int upstreamMargin;
  private int downstreamMargin;
  private String delimiter;

  private MeasurementGenomeTable measurementGenomeTable;

  /**
   * Constructs an instance of AnnotateMeasurementsParameter.
   *
   * @param table  BiologicalTable to be annotated
   * @param platform Platform of the series whose measurements are annotated
   */
  public AnnotateMeasurementsParameter(IBiologicalTable table, IPlatform platform) {
    this.table = table;
    this.platform = platform;
    // Loaded in the constructor from the series selected at that moment, not when the executor
    // runs.
    this.measurementGenomeTable = loadMeasurementGenomeTable();
    this.strandConsideration = DEFAULT_STRAND_CONSIDERATION;
    this.upstreamMargin = DEFAULT_UPSTREAM_MARGIN;
    this.downstreamMargin = DEFAULT_DOWNSTREAM_MARGIN;
    this.delimiter = DEFAULT_DELIMITER;
  }

  /**
   * BiologicalTable to be annotated
   */
  public IBiologicalTable getBiologicalTable() {
    return table;
  }

  /**
   * Platform of the series whose measurements are annotated
   */
  public IPlatform getPlatform() {
    return platform;
  }

  /**
   * Columns which contain information to be filled.
   */
  public ColumnModel[] getColumns() {
    return columns;
  }

  /**
   * Set columns which contain information to be filled
   */
  public void setColumns(ColumnModel[] columns) {
    this.columns = columns;
  }

  /**
   * If FALSE, start and end are used for finding measurements which overlaps genes.
   * If TRUE, considering strand information.
   */
  public boolean isStrandConsideration() {
    return strandConsideration;
  }

  /**
   * If FALSE, start and end are used for finding measurements which overlaps genes.
   * If TRUE, considering strand information.
   */
  public void setStrandConsideration(boolean strandConsideration) {
    this.strandConsideration = strandConsideration;
  }

  /**
   * Upstream margin
   *
   * @return Upstream margin in number of bps
   */
  public int getUpstreamMargin() {
    return upstreamMargin;
  }

  /**
   * Upstream margin
   *
   * @param upstreamMargin Upstream margin in number of bps
   */
  public void setUpstreamMargin(int upstreamMargin) {
    this.upstreamMargin = upstreamMargin;
  }

  /**
   * Downstream margin
   *
   * @return Downstream margin in number of bps
   */
  public int getDownstreamMargin() {
    return downstreamMargin;
  }

  /**
   * Downstream margin
   *
   * @param downstreamMargin Downstream margin in number of bps
   */
  public void setDownstreamMargin(int downstreamMargin) {
    this.downstreamMargin = downstreamMargin;
  }

  /**
   * Delimiter of annotation values
   */
  public String getDelimiter() {
    return delimiter;
  }

  /**
   * Delimiter of annotation values
   */
  public void setDelimiter(String delimiter) {
    this.delimiter = delimiter;
  }

  /**
   * Measurements to be annotated
   */
  public MeasurementGenomeTable getMeasurementGenomeTable() {
    return measurementGenomeTable;
  }

  private MeasurementGenomeTable loadMeasurementGenomeTable() {
    // There is no null check here, so a series must be selected before this object is built.
    ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
    return new MeasurementGenomeTable(series.getMeasurementList("All Measurements"));
  }
}
