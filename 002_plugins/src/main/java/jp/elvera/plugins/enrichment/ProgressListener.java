/*
 * Mirrors a worker in the panel's progress bar. The constructor zeroes the bar, progress events
 * set it to 0–100, and the DONE state hides it and restores the run button's label, whether the
 * worker finished, failed or was cancelled.
 */
package jp.elvera.plugins.enrichment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import javax.swing.SwingWorker;

class ProgressListener implements PropertyChangeListener {

  final AbstractEnrichmentPanel panel;

  ProgressListener(final AbstractEnrichmentPanel panel) {
    this.panel = Objects.requireNonNull(panel);
    // reset the progress bar to 0
    panel.progressBar.setValue(0);
  }

  @Override
  public void propertyChange(final PropertyChangeEvent evt) {
    if ("progress".equals(evt.getPropertyName())) {
      final int progress = (Integer) evt.getNewValue();
      this.panel.progressBar.setValue(progress);

    } else if ("state".equals(evt.getPropertyName()) && SwingWorker.StateValue.DONE == evt.getNewValue()) {

      this.panel.progressBar.setVisible(false);

      this.panel.runButton.setText(AbstractEnrichmentPanel.RUN_TEXT);
    }
  }
}
