/*
 * Details view of the plugin, built on AbstractCorrelationDetailsPanel. setModel fills a table of
 * measurement, region entry, correlation and p-value rows from FindCorrelatedRegionsDetailsModel
 * and sets the scatter plot's ranges and dataset. It then registers the scatter plot as the
 * model's selection listener. The table selection callbacks turn the selected row back into a
 * MeasurementRegionEntryPair and pass it to the model, either to show it (setSelection) or to
 * preview it. back returns the window to the overview, and the toolbar gets an extra button that
 * saves the region list.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.awt.Insets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.DefaultRowSorter;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.ISeries;
import jp.elvera.plugins.analysis.AbstractCorrelationDetailsPanel;
import jp.elvera.plugins.common.PluginConfigWrapper;

import org.apache.commons.lang3.SystemUtils;

@SuppressWarnings("serial")
public class FindCorrelatedRegionsDetailsPanel extends AbstractCorrelationDetailsPanel
{
  @SuppressWarnings("unused")
  private final static Logger logger = Logger.getLogger(FindCorrelatedRegionsDetailsPanel.class.getName());

  private final static String[] headers = { "Symbol", "Region", "Correlation", "P-Value" };
  private final static String configPrefix = "findCorrelatedRegions";
  private final static String saveFileName = "Correlations_between_Measurements_and_Region_Entries.txt";

  /**
   * The owning window, used only to switch back to the overview.
   */
  private final FindCorrelatedRegionsWindow window;

  private FindCorrelatedRegionsDetailsModel model;

  FindCorrelatedRegionsDetailsPanel(FindCorrelatedRegionsWindow window, PluginConfigWrapper config)
  {
    super(config);

    this.window = window;
  }

  @Override
  protected void back()
  {
    window.showOverview();
  }

  @Override
  protected void preview()
  {
    // getSelectedRow gives -1 when nothing is selected, and then no preview happens; row and
    // getValueAt both use view indices, so sorting does not mix up rows.
    int row = table.getSelectedRow();
    if (row >= 0)
    {
      IMeasurement measurement = ((MeasurementRow) table.getValueAt(row, REFERENCE_COLUMN_INDEX)).getMeasurement();
      IBiologicalEntry entry = (IBiologicalEntry) table.getValueAt(row, TARGET_COLUMN_INDEX);
      model.preview(new MeasurementRegionEntryPair(measurement, entry));
    }
  }

  @Override
  protected void setSelection()
  {
    // When no row is selected, a null pair clears the scatter plot.
    int row = table.getSelectedRow();
    if (row >= 0)
    {
      IMeasurement measurement = ((MeasurementRow) table.getValueAt(row, REFERENCE_COLUMN_INDEX)).getMeasurement();
      IBiologicalEntry entry = (IBiologicalEntry) table.getValueAt(row, TARGET_COLUMN_INDEX);
      model.setSelectedPair(new MeasurementRegionEntryPair(measurement, entry));
    }
    else
    {
      model.setSelectedPair(null);
    }
  }

  @Override
  protected String[] getHeaders()
  {
    return headers;
  }

  @Override
  protected String getConfigPrefix()
  {
    return configPrefix;
  }

  @Override
  protected String getSaveFileName()
  {
    return saveFileName;
  }

  public void setModel(FindCorrelatedRegionsDetailsModel model)
  {
    // The old model is detached so it no longer sends pairs to the scatter plot it shared with
    // this panel.
    if (this.model != null)
    {
      this.model.setSelectionListener(null);
    }

    this.model = model;

    // buildRows reads this.model for the parameter, so the field must be assigned before this
    // line.
    DefaultTableModel tableModel = new DefaultTableModel(buildRows(model.getSelectedCorrelationResultMap()), headers);
    table.setModel(tableModel);

    scatterPlotPanel.setVerticalRange(model.getMeasurementScoreRange(), model.getMeasurementScorePositiveMin());
    scatterPlotPanel.setHorizontalRange(model.getRegionEntryScoreRange(), model.getRegionEntryScorePositiveMin());
    scatterPlotPanel.setDatasetAndSampleGroups(model.getParameter().getDataset(), model.getParameter().getHavingRegionSampleGroups());
    this.model.setSelectionListener(scatterPlotPanel);

    // Selecting the first row gives an initial selection whenever the table has any rows.
    if (tableModel.getRowCount() > 0)
    {
      table.getSelectionModel().setSelectionInterval(0, 0);
    }

    // This cast needs the table's sorter to be a DefaultRowSorter; column 1, "Region" in headers,
    // holds region entries and gets its own comparator.
    DefaultRowSorter<?, ?> sorter = (DefaultRowSorter<?, ?>) table.getRowSorter();
    sorter.setComparator(1, new BiologicalEntryComparator());
    clearSearchField();
  }

  @SuppressWarnings("unchecked")
  private Object[][] buildRows(Map<MeasurementRegionEntryPair, Float> correlations)
  {
    // A null or empty map gives an array with no rows, so the table shows only its headers.
    if (correlations == null || correlations.size() == 0)
    {
      return new Object[0][0];
    }
    Object[][] result = new Object[correlations.size()][headers.length];

    // The number of sample groups that have regions is passed with each correlation to calcPValue.
    int signalGroupSize = model.getParameter().getHavingRegionSampleGroups().length;

    // Without a selected series an empty map is used, so each MeasurementRow gets a null gene
    // name.
    Map<String, String> geneNameMap;
    ISeries activeSeries = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
    if (activeSeries != null)
    {
      geneNameMap = activeSeries.getPlatform().getGeneNameMap();
    }
    else
    {
      geneNameMap = new HashMap<String, String>();
    }

    int count = 0;
    for (Map.Entry<MeasurementRegionEntryPair, Float> e : correlations.entrySet())
    {

      MeasurementRegionEntryPair pair = e.getKey();
      Float corr = e.getValue();

      result[count][REFERENCE_COLUMN_INDEX] = new MeasurementRow(this, pair.getMeasurement(), geneNameMap.get(pair.getMeasurement().getID()));
      result[count][TARGET_COLUMN_INDEX] = pair.getRegionEntry();
      result[count][CORRELATION_COLUMN_INDEX] = corr;
      result[count][P_VALUE_COLUMN_INDEX] = calcPValue(corr, signalGroupSize);

      count++;
    }

    // HashMap iteration order is arbitrary, so rows are sorted with CorrelationComparator before
    // they are shown.
    Arrays.sort(result, new CorrelationComparator());

    return result;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    if (model != null)
    {
      model.setSelectionListener(null);
    }
    model = null;
  }

  @Override
  protected JToolBar createTableToolBar()
  {
    JToolBar toolBar = super.createTableToolBar();

    // Windows gets wider button margins than other systems.
    Insets insets = new Insets(0, 2, 0, 2);
    if (SystemUtils.IS_OS_WINDOWS)
    {
      insets = new Insets(2, 6, 2, 6);
    }
    // The copy button becomes the middle segment and the new save button the last, inserted
    // directly after it.
    copyTableButton.putClientProperty("JButton.segmentPosition", "middle");

    JButton saveRegionListButton = new JButton(new SaveRegionListAction(this));
    saveRegionListButton.putClientProperty("JButton.buttonType", "segmentedTextured");
    saveRegionListButton.putClientProperty("JButton.segmentPosition", "last");
    saveRegionListButton.setHideActionText(true);
    saveRegionListButton.setMargin(insets);
    toolBar.add(saveRegionListButton, toolBar.getComponentIndex(copyTableButton) + 1);
    return toolBar;
  }

}
