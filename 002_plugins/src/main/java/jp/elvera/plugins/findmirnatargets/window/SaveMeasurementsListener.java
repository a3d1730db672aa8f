/*
 * Saves the measurements that the correlation filter currently selects as a new named item in the
 * series of the overview's measurement list. A chooser dialog is prefilled with a name built from
 * the histogram thresholds. The name the user settles on becomes the list's name, and the list is
 * added under the parent node of the chosen path.
 */
package jp.elvera.plugins.findmirnatargets.window;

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

/**
 * A listener class that responds to action of saving measurements.
 */
class SaveMeasurementsListener implements ActionListener {

    final FindMiRNATargetsOverviewPanel panel;

    /**
     *
     * @param panel The overview panel.
     */
    SaveMeasurementsListener(final FindMiRNATargetsOverviewPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The series.
        final ISeries series = panel.overviewModel.getMeasurementList()
                                      .getSeries();

        // Show the folder chooser.
        final MeasurementListChooser chooser = new MeasurementListChooser(series);
        final String defaultName = buildChooserName(panel.histogramPanel.getModel());
        chooser.setName(defaultName);
        // Any return value from showSaveDialog other than 0 ends the action without saving
        // anything.
        if (0 != chooser.showSaveDialog(panel.frame)) {
            return;
        }

        // Get selected path.
        final TreePath path = chooser.getSelectedPath();
        // With no path chosen there is no node to add under, so nothing is saved.
        if (path == null) {
            return;
        }

        // Filtered measurements.
        final IMeasurementList measurements = panel.correlationCalculator.getSelectedMeasurements();
        ((DefaultMeasurementList) measurements).setName(path.getLastPathComponent().toString());

        // Save the measurement list.
        series.add(measurements,
            (SeriesItemTreeNode) path.getParentPath()
                                     .getLastPathComponent());
    }

    /**
     * Build the name of the selected series item.
     * @return The name of the save item.
     */
    private String buildChooserName(final ICorrelationHistogramModel model) {
        final Float lowerFilterValue = model.getLowerThreshold();
        final Float upperFilterValue = model.getUpperThreshold();

        // For example, lower -0.5 with upper 0.5 gives "miRNA Targets(<-0.5 or >0.5)". Lower -0.5
        // alone gives "miRNA Targets(<-0.5)", upper 0.5 alone gives "miRNA Targets(>0.5)", and
        // with both null the result is just "miRNA Targets".
        final StringBuilder builder = new StringBuilder("miRNA Targets");

        if (lowerFilterValue != null) {
            if (upperFilterValue != null) {
                builder.append(String.format("(<%s or >%s)", lowerFilterValue, upperFilterValue));
            } else {
                builder.append(String.format("(<%s)", lowerFilterValue));
            }
        } else {
            if (upperFilterValue != null) {
                builder.append(String.format("(>%s)", upperFilterValue));
            }
        }

        return builder.toString();
    }

}
