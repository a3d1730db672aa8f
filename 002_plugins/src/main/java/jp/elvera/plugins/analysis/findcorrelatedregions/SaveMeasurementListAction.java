/*
 * Saves the measurements currently selected by the correlation histogram as a new measurement list
 * in the series. The user picks a location and name in a save dialog, which is prefilled with a
 * name built from the histogram's thresholds.
 */
package jp.elvera.plugins.analysis.findcorrelatedregions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.tree.TreePath;

import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.ICorrelationHistogramModel;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.MeasurementListChooser;

class SaveMeasurementListAction implements ActionListener {
    final FindCorrelatedRegionsOverviewPanel panel;

    SaveMeasurementListAction(FindCorrelatedRegionsOverviewPanel panel) {
        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The target series is the one that owns the measurement list in the panel's parameter.
        ISeries series = panel.parameter.getMeasurementList().getSeries();
        MeasurementListChooser chooser = new MeasurementListChooser(series);
        chooser.setName(buildName(panel.histogramPanel.getModel()));

        // 0: approved
        if (0 != chooser.showSaveDialog(panel.owner)) { return; }

        TreePath tp = chooser.getSelectedPath();
        if (tp == null) { return; }

        // The cast requires the model to return a DefaultMeasurementList; the last path element
        // supplies the name and its parent is the folder node that receives it.
        IMeasurementList ml = panel.model.getSelectedMeasurements();
        ((DefaultMeasurementList) ml).setName(tp.getLastPathComponent().toString());
        series.add(ml, (SeriesItemTreeNode) tp.getParentPath().getLastPathComponent());
    }

    /**
     * Appends only the thresholds that are set, using Float.toString; for example lower -0.5 and
     * upper 0.8 give "Correlation to Region(<-0.5 or >0.8)", lower alone gives "(<-0.5)" and
     * neither gives just "Correlation to Region".
     */
    private String buildName(ICorrelationHistogramModel model) {
        Float lowerThreshold = model.getLowerThreshold();
        Float upperThreshold = model.getUpperThreshold();
        StringBuilder name = new StringBuilder("Correlation to Region");
        if (lowerThreshold != null) {
            if (upperThreshold != null) {
                name.append(String.format("(<%s or >%s)", lowerThreshold, upperThreshold));
            } else {
                name.append(String.format("(<%s)", lowerThreshold));
            }
        } else if (upperThreshold != null) {
            name.append(String.format("(>%s)", upperThreshold));
        }
        return name.toString();
    }
}
