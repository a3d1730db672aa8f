/*
 * Mirrors a SwingWorker's property changes onto the owning panel's progress bar and Run button.
 * Each progress value is copied to the bar, and once the worker reaches DONE the bar is hidden and
 * the button text goes back to Run.
 */
package jp.elvera.plugins.enrichment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 * プログレスバーの進捗と、解析の状態を監視するリスナクラス。
 */
class ProgressListener implements PropertyChangeListener {

    // -------------------------------------------------------------------------
    // Attributes

    /**
     * The panel.
     */
    final AbstractEnrichmentPanel panel;

    // -------------------------------------------------------------------------
    // Constructor

    /**
     * コンストラクタ。
     *
     * @param panel
     *            The panel.
     */
    ProgressListener(final AbstractEnrichmentPanel panel) {
        this.panel = panel;
        // Creating the listener resets the bar, so a new run starts from zero.
        panel.progressBar.setValue(0);
    }

    // -------------------------------------------------------------------------
    // Override methods

    // --> implements PropertyChangeListener

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        if ("progress".equals(evt.getPropertyName())) {
            // The value is the 0 to 100 percentage passed to setProgress.
            final int progress = (Integer) evt.getNewValue();
            this.panel.progressBar.setValue(progress);
        } else if ("state".equals(evt.getPropertyName())) {
            // DONE arrives after completion, cancellation or failure alike, so the bar and button
            // are restored in each case.
            if (SwingWorker.StateValue.DONE == evt.getNewValue()) {
                // 進捗表示を隠す。
                this.panel.progressBar.setVisible(false);
                // 解析ボタンの表示を戻す。
                this.panel.runButton.setText("Run");
            }
        }
    }
}
