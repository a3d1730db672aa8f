package jp.elvera.plugins.enrichment;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.io.TableWriter;
import jp.elvera.framework.io.TableWriter.ClipboardException;
import jp.elvera.framework.model.DefaultMeasurement;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.MeasurementListChooser;
import jp.elvera.framework.ui.OutOfMemoryErrorDialog;
import jp.elvera.framework.ui.TableTextExporter;

/**
 * The {@link PanelActionListener} class is an action listener for a panel contains a result table.
 */
class PanelActionListener implements ActionListener {

    // -------------------------------------------------------------------------
    // Attributes

    /**
     * The panel which has this listener.
     */
    final AbstractEnrichmentPanel panel;

    // -------------------------------------------------------------------------
    // Constructor

    /**
     * Creates a new listener.
     *
     * @param panel The panel which has this listener.
     */
    PanelActionListener(final AbstractEnrichmentPanel panel) {
        this.panel = panel;
    }

    // -------------------------------------------------------------------------
    // Override methods

    // --> implements ActionListener

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == this.panel.saveTextButton) {
            this.exportTable();
        } else if (e.getSource() == this.panel.copyButton) {
            this.copyToClipboard();
        } else if (e.getSource() == this.panel.previewButton) {
            this.selectMeasurements();
        } else if (e.getSource() == this.panel.saveListButton) {
            this.addMeasurementList();
        }
    }

    // -------------------------------------------------------------------------
    // Private instance methods

    /**
     * Opens a dialog to select a path for exporting text data and executes the exporting process.
     */
    private void exportTable() {
        final AdvancedFileChooser fileChooser = new AdvancedFileChooser();
        fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("tab delimited file(*.txt)", "txt"));
        fileChooser.setSelectedFile(new File("EnrichmentAnalysis.txt"));
        // Shows a dialog to save data.
        if (JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(this.panel)) {
            return;
        }
        // Saves now filtered values.
        new TableTextExporter(fileChooser.getSelectedFile(), this.panel.table, this.panel).start();
    }

    /**
     * Removes old data from the clipboard and copies now filtered data to it.
     */
    private void copyToClipboard() {
        // The writer is closed by try-with-resources, which also ends the clipboard write.
        try (final TableWriter writer = new TableWriter(Toolkit.getDefaultToolkit().getSystemClipboard())) {
            writer.write(this.panel.table);
        } catch (final OutOfMemoryError e) {
            // Caught a {@link OutOfMemoryError}.
            final String message = "There is not enough memory to copy data.";
            AbstractEnrichmentPanel.logger.log(Level.WARNING, message, e);
            OutOfMemoryErrorDialog.showDialog(this.panel, message);
        } catch (final IOException e) {
            // NOP
        } catch (final ClipboardException e) {
            AbstractEnrichmentPanel.logger.log(Level.WARNING, e.getMessage(), e);
            // The clipboard can be held by another application, so the user is asked to retry.
            JOptionPane.showMessageDialog(
                    this.panel,
                    "Clipboard is currently unavailable.\nPlease retry later.",
                    null,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Selects the measurements chosen on the result table.
     */
    private void selectMeasurements() {
        // Fetches an active series.
        final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        if (series == null) {
            return;
        }
        // Selects target measurements.
        final MeasurementSelectionModel model = series.getMeasurementSelectionModel();
        // Without a selection model the action does nothing.
        if (model != null) {
            model.replaceSelection(this.panel.getSelectedKeys());
        }
    }

    /**
     * Creates a new measurement list based on selected IDs.
     */
    private void addMeasurementList() {
        // Fetches an active series.
        final SubioPlatform platform = SubioPlatform.getInstance();
        // Unlike selectMeasurements, the Series is not null-checked here.
        final ISeries series = (ISeries) platform.getSeriesManager().getSelectedElement();
        // Fetches a path from a MeasurementListChooser.
        final MeasurementListChooser chooser = new MeasurementListChooser(series);
        if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(SwingUtilities.getWindowAncestor(this.panel))) {
            return;
        }
        // If no path selected, stops processing.
        final TreePath selectedPath = chooser.getSelectedPath();
        if (selectedPath == null) {
            return;
        }
        // Creates a measurement list.
        final DefaultMeasurementList measurementList = new DefaultMeasurementList();
        // The chosen path's last component names the new list, and its parent path is the node it
        // is added under.
        measurementList.setName(selectedPath.getLastPathComponent().toString());
        // The selected keys are assumed to be measurement IDs; each becomes a new measurement in
        // the list.
        for (final String id : (Set<String>) this.panel.getSelectedKeys()) {
            measurementList.add(new DefaultMeasurement(id));
        }
        // Add this list to the target path.
        series.add(measurementList, (SeriesItemTreeNode) selectedPath.getParentPath().getLastPathComponent());
    }
}
