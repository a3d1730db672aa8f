/*
 * Fills the correlation details view for the miRNA–target analysis. It turns a model's map of
 * selected pairs to correlation values into sorted table rows with a computed P-value, and drives
 * the inherited scatter plot. setModel is the entry point: it moves the model's selection listener
 * onto the scatter plot, fills the table, and selects the first row. Table row choices become
 * MiRNAGenePair objects, which preview and setSelection pass back to the model. The back action
 * returns the owning window to its overview.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.util.Arrays;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.table.DefaultTableModel;

import jp.elvera.plugins.analysis.AbstractCorrelationDetailsPanel;
import jp.elvera.plugins.analysis.AbstractCorrelationDetailsPanel.CorrelationComparator;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsConfigUtilities;
import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDetailsModel;
import jp.elvera.plugins.a.findmirnatargets.MiRNAGenePair;

public class FindMiRNATargetsDetailsPanel extends AbstractCorrelationDetailsPanel {
	private static final Logger logger = Logger.getLogger( FindMiRNATargetsDetailsPanel.class.getName() );

	private static final String[] HEADERS = {"miRNA", "Target", "Correlation", "P-Value"};
	private static final String CONFIG_PREFIX = "findMiRNATargets";
	private static final String SAVE_FILE_NAME = "Correlations_between_miRNAs_and_targets.txt";

	private FindMiRNATargetsWindow window;

	private FindMiRNATargetsDetailsModel detailsModel;

	FindMiRNATargetsDetailsPanel( FindMiRNATargetsWindow window ) {
		super( FindMiRNATargetsConfigUtilities.getConfigWrapper() );
		this.window = window;
	}

	public void setModel( FindMiRNATargetsDetailsModel detailsModel ) {
		// Detaches the scatter plot from the previous model first, so that model no longer reports
		// selections to it.
		if ( this.detailsModel != null ) {
			this.detailsModel.setSelectionListener( null );
		}

		this.detailsModel = detailsModel;

		Object[][] data = createTableData( detailsModel.getSelectedCorrelationResultMap() );

		DefaultTableModel tableModel = new DefaultTableModel( data, HEADERS );
		table.setModel( tableModel );

		// The axis ranges must be set before the dataset, so the plot is scaled from this model's
		// gene and miRNA score ranges.
		scatterPlotPanel.setVerticalRange( detailsModel.getGeneScoreRange(), detailsModel.getGeneScorePositiveMin() );
		scatterPlotPanel.setHorizontalRange( detailsModel.getMiRNAScoreRange(), detailsModel.getMiRNAScorePositiveMin() );
		scatterPlotPanel.setDatasetAndSampleGroups( detailsModel.getParameter().getDataset(), detailsModel.getParameter().getHavingRegionSampleGroups() );

		this.detailsModel.setSelectionListener( scatterPlotPanel );

		// Selects the first row only when one exists; for an empty result no row is selected.
		if ( tableModel.getRowCount() > 0 ) {
			table.getSelectionModel().setSelectionInterval( 0, 0 );
		}

		clearSearchField();
	}

	/**
	 * A null or empty map yields a 0×0 array, which gives an empty table with the four headers.
	 */
	private Object[][] createTableData( Map map ) {
		if ( map == null || map.size() == 0 ) {
			return new Object[0][0];
		}

		Object[][] data = new Object[map.size()][HEADERS.length];

		// The number of sample groups that have regions is the sample size used for each pair's
		// P-value.
		int sampleCount = detailsModel.getParameter().getHavingRegionSampleGroups().length;

		int i = 0;
		Set<Entry<MiRNAGenePair, Float>> set = map.entrySet();
		for ( Entry<MiRNAGenePair, Float> entry : set ) {
			MiRNAGenePair key = entry.getKey();
			Float value = entry.getValue();
			data[i][REFERENCE_COLUMN_INDEX] = key.getMiRNAName();
			data[i][TARGET_COLUMN_INDEX] = key.getGeneName();
			data[i][CORRELATION_COLUMN_INDEX] = value;
			// The P-value is derived from this row's correlation and the sample-group count
			// through the inherited calcPValue.
			data[i][P_VALUE_COLUMN_INDEX] = calcPValue( value, sampleCount );
			logger.fine( "pValue = " + data[i][P_VALUE_COLUMN_INDEX] );
			++i;
		}

		// The final row order comes from CorrelationComparator, not from the map's iteration
		// order.
		Arrays.sort( data, new CorrelationComparator() );

		return data;
	}

	@Override
	public void dispose() {
		super.dispose();

		// Runs after the parent's teardown and clears the model's selection listener, so the model
		// no longer refers to this panel's scatter plot.
		if ( detailsModel != null ) {
			detailsModel.setSelectionListener( null );
		}

		detailsModel = null;
	}

	@Override
	protected void back() {
		window.showOverview();
	}

	@Override
	protected void preview() {
		// Rebuilds the pair from the miRNA and target columns of the selected row; with no
		// selection, preview does nothing.
		int selectedRow = table.getSelectedRow();
		if ( selectedRow >= 0 ) {
			String miRNAName = ( String ) table.getValueAt( selectedRow, REFERENCE_COLUMN_INDEX );
			String geneName = ( String ) table.getValueAt( selectedRow, TARGET_COLUMN_INDEX );
			detailsModel.preview( new MiRNAGenePair( miRNAName, geneName ) );
		}
	}

	@Override
	protected void setSelection() {
		int selectedRow = table.getSelectedRow();
		if ( selectedRow >= 0 ) {
			String miRNAName = ( String ) table.getValueAt( selectedRow, REFERENCE_COLUMN_INDEX );
			String geneName = ( String ) table.getValueAt( selectedRow, TARGET_COLUMN_INDEX );
			detailsModel.setSelectedPair( new MiRNAGenePair( miRNAName, geneName ) );
		}
		else {
			detailsModel.setSelectedPair( null );
		}
	}

	@Override
	protected String[] getHeaders() {
		return HEADERS;
	}

	@Override
	protected String getConfigPrefix() {
		return CONFIG_PREFIX;
	}

	@Override
	protected String getSaveFileName() {
		return SAVE_FILE_NAME;
	}
}
