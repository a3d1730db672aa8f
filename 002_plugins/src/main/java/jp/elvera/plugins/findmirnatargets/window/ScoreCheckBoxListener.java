package jp.elvera.plugins.findmirnatargets.window;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

import javax.swing.JCheckBox;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDatabaseFileException;

/**
 * The listener class that responds to selection and deselection of the score threshold filter.
 */
class ScoreCheckBoxListener implements ItemListener {

    /**
     * The previous score median.
     */
    float previousMedian;

    final PairArrangementPanel panel;

    /**
     *
     * @param panel The pair arrangement panel.
     */
    ScoreCheckBoxListener(final PairArrangementPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * Unchecking runs synchronously; checking goes through a worker that may reset the threshold.
     */
    @Override
    public void itemStateChanged(final ItemEvent e) {
        final JCheckBox checkBox = (JCheckBox) e.getSource();
        if (!checkBox.isSelected()) {
            // Remember the score median to detect a change when re-enabled.
            try {
                // Stored so the worker can reset the threshold only when the median changed. Any
                // database file error here is ignored and the state left as it was.
                previousMedian = panel.database.getScoreMedian();

                // Deselect the database.
                panel.database.setSelected(false);
            } catch (FindMiRNATargetsDatabaseFileException ex) {
            }
        } else {
            new ScoreThresholdWorker(this, checkBox).execute();
        }
    }

}
