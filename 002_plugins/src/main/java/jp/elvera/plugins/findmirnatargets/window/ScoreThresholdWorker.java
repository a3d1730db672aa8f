/*
 * Selects the pair arrangement database on a background thread to match the check box, and lets
 * the base worker refresh the panel. It then resets the score threshold to the score median if
 * that median differs from the one the listener recorded at deselection.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;

import javax.swing.JCheckBox;

/**
 * The worker class that selects the database and updates the score threshold.
 */
class ScoreThresholdWorker extends DatabaseStateWorker {

    final JCheckBox checkBox;

    final ScoreCheckBoxListener listener;

    ScoreThresholdWorker(final ScoreCheckBoxListener listener, final JCheckBox checkBox) {
        super(listener.panel);

        this.checkBox = checkBox;
        this.listener = Objects.requireNonNull(listener);
    }

    @Override
    protected Object doInBackground() {
        this.listener.panel.database.setSelected(this.checkBox.isSelected());
        return null;
    }

    @Override
    protected void done() {
        super.done();

        // If the median is unchanged, the threshold already in the field is kept, so a value typed
        // earlier survives re-selection.
        if (listener.previousMedian != listener.panel.database.getScoreMedian()) {
            listener.panel.database.setScoreThreshold(listener.panel.database.getScoreMedian());
            final Float value = listener.panel.database.getScoreThreshold();
            listener.panel.scoreField.setText(value == null ? "" : String.valueOf(value));
        }
    }

}
