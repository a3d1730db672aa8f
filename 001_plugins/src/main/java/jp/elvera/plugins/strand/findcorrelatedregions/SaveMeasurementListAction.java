/*
 * Saves the selected measurements as a new list in the parameter's series. actionPerformed opens a
 * MeasurementListChooser preset with a name built from the histogram thresholds. It then stores
 * the model's selected measurements under the chosen tree location, named after the last component
 * of the chosen path.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.ICorrelationHistogramModel;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.MeasurementListChooser;

class SaveMeasurementListAction implements ActionListener
{
	final FindCorrelatedRegionsOverviewPanel panel;

	SaveMeasurementListAction(FindCorrelatedRegionsOverviewPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		ISeries series = this.panel.parameter.getMeasurementList().getSeries();

		MeasurementListChooser measurementListChooser = new MeasurementListChooser(series);

		// デフォルトのファイル名の表示
		measurementListChooser.setName(this.buildChooserName(this.panel.histogramPanel.getModel()));

		int option = measurementListChooser.showSaveDialog(this.panel.window);

		// Any chooser result other than 0 ends without saving.
		if(option != 0) return;

		TreePath treePath = measurementListChooser.getSelectedPath();

		if(treePath == null)
		{
			return;
		}

		// The cast requires the model to return a DefaultMeasurementList; the list is then added
		// under the parent of the chosen node.
		IMeasurementList saveMeasurementList = this.panel.model.getSelectedMeasurements();
		((DefaultMeasurementList)saveMeasurementList).setName(treePath.getLastPathComponent().toString());

		// 保存
		series.add(saveMeasurementList, (SeriesItemTreeNode)treePath.getParentPath().getLastPathComponent());
	}

	/**
	 * For example, lower -0.5 and upper 0.5 give "Correlation to Region(<-0.5 or >0.5)", only a
	 * lower threshold appends "(<-0.5)", and neither threshold leaves the bare prefix.
	 */
	private String buildChooserName(ICorrelationHistogramModel model)
	{
		Float lowerThreshold = model.getLowerThreshold();
		Float upperThreshold = model.getUpperThreshold();

		StringBuilder stringBuilder = new StringBuilder("Correlation to Region");

		if(lowerThreshold != null)
		{
			if(upperThreshold != null)
			{
				stringBuilder.append(String.format("(<%s or >%s)", lowerThreshold, upperThreshold));
			}
			else
			{
				stringBuilder.append(String.format("(<%s)", lowerThreshold));
			}
		}
		else if(upperThreshold != null)
		{
			stringBuilder.append(String.format("(>%s)", upperThreshold));
		}

		return stringBuilder.toString();
	}
}
