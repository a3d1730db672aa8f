/*
 * Handles the four result buttons of an enrichment panel, matching each by the identity of the
 * event source. They save the table as tab-delimited text, copy it to the clipboard, select the
 * panel's selected keys in the series, or save those keys as a new measurement list. Each action
 * reads the table or the selected keys at click time; events from any other source are ignored.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Objects;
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
import jp.elvera.framework.model.DefaultMeasurement;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.MeasurementListChooser;
import jp.elvera.framework.ui.OutOfMemoryErrorDialog;
import jp.elvera.framework.ui.TableTextExporter;

class PanelActionListener implements ActionListener {

  final AbstractEnrichmentPanel panel;

  PanelActionListener(final AbstractEnrichmentPanel panel) {
    this.panel = Objects.requireNonNull(panel);
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    if (event.getSource() == panel.saveTextButton) {
      this.exportText();
    } else if (event.getSource() == panel.copyButton) {
      this.copyToClipboard();
    } else if (event.getSource() == panel.previewButton) {
      this.selectInSeries();
    } else if (event.getSource() == panel.saveListButton) {
      this.saveList();
    }
  }

  private void exportText() {
    final AdvancedFileChooser chooser = new AdvancedFileChooser();
    final FileNameExtensionFilter filter = new FileNameExtensionFilter("tab delimited file(*.txt)", "txt");
    chooser.addChoosableFileFilter(filter);
    // The panel suggests the file name; the user may change it in the dialog.
    chooser.setSelectedFile(new File(this.panel.buildExportFileName()));

    final int option = chooser.showSaveDialog(panel);

    // Cancelling or closing the dialog returns here, so nothing is written.
    if (JFileChooser.APPROVE_OPTION != option) {
      return;
    }

    final File output = chooser.getSelectedFile();

    final TableTextExporter exporter = new TableTextExporter(output, this.panel.table, panel);
    exporter.start();
  }

  private void copyToClipboard() {
    // try-with-resources closes the writer on every path. Running out of memory shows a dialog, a
    // clipboard failure asks the user to retry, and an IOException ends the copy with no message.
    try (final TableWriter writer = new TableWriter(Toolkit.getDefaultToolkit().getSystemClipboard())) {
      writer.write(this.panel.table);
    } catch (final OutOfMemoryError e) {
      final String message = "There is not enough memory to copy data.";
      AbstractEnrichmentPanel.LOGGER.log(Level.WARNING, message, e);
      OutOfMemoryErrorDialog.showDialog(panel, message);
    } catch (final IOException e) {
    } catch (final TableWriter.ClipboardException e) {
      AbstractEnrichmentPanel.LOGGER.log(Level.WARNING, e.getMessage(), e);
      JOptionPane.showMessageDialog(panel,
          "Clipboard is currently unavailable.\nPlease retry later.", null, JOptionPane.ERROR_MESSAGE);
    }
  }

  private void selectInSeries() {
    final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
    // Does nothing when no series is selected or the series has no selection model.
    if (series == null) {
      return;
    }

    final MeasurementSelectionModel selectionModel = series.getMeasurementSelectionModel();

    if (selectionModel == null) {
      return;
    }

    // Replaces, rather than adds to, the series' current measurement selection.
    selectionModel.replaceSelection(this.panel.getSelectedKeys());
  }

  /**
   * The new list holds one measurement per selected key, takes its name from the last component of
   * the chosen path and goes into the folder at that path's parent.
   */
  private void saveList() {
    final ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();

    final MeasurementListChooser chooser = new MeasurementListChooser(series);
    chooser.setName(panel.buildListName());

    final int op = chooser.showSaveDialog(SwingUtilities.getWindowAncestor(panel));
    // Only OK proceeds; cancelling, or choosing no path, leaves the series unchanged.
    if (JOptionPane.OK_OPTION != op) {
      return;
    }

    final TreePath selected = chooser.getSelectedPath();
    if (selected == null) {
      return;
    }

    final DefaultMeasurementList newList = new DefaultMeasurementList();
    final String listName = selected.getLastPathComponent().toString();
    newList.setName(listName);

    // The cast assumes the panel's selected keys are strings.
    for (final String key : (Set<String>) this.panel.getSelectedKeys()) {
      final DefaultMeasurement measurement = new DefaultMeasurement(key);
      newList.add(measurement);
    }

    final SeriesItemTreeNode folder = (SeriesItemTreeNode) selected.getParentPath().getLastPathComponent();

    series.add(newList, folder);
  }

}
