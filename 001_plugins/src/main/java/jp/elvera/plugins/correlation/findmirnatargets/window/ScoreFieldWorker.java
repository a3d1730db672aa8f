package jp.elvera.plugins.correlation.findmirnatargets.window;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Applies the score threshold typed in the field of a prediction database panel.
 */
class ScoreFieldWorker extends ScorePanelWorker {
    /**
     * Creates the worker.
     * 
     * @param panel the prediction database panel
     */
    ScoreFieldWorker(final PredictionDatabasePanel panel) {
        super(panel);
    }

    @Override
    protected Void doInBackground() throws Exception {
        // Surrounding spaces are ignored, so " 0.5 " sets 0.5 and a field of only spaces clears
        // the threshold.
        final String text = panel.scoreField.getText().trim();
        final Float threshold;
        // An empty field means no threshold, stored as null.
        if (text.isEmpty()) {
            threshold = null;
        } else if (NumberUtils.isCreatable(text)) {
            threshold = Float.valueOf(text);
        } else {
            // Anything else leaves the threshold as it is.
            return null;
        }
        // Focus loss fires often, so an unchanged value is not applied again.
        if (threshold == null ? panel.database.getScoreThreshold() != null
                : !threshold.equals(panel.database.getScoreThreshold())) {
            panel.database.setScoreThreshold(threshold);
        }
        // Every path returns null, so the worker's result carries nothing.
        return null;
    }

    @Override
    protected void done() {
        super.done();
        // The field shows the threshold in force, so invalid text reverts.
        final Float threshold = panel.database.getScoreThreshold();
        // String.valueOf shows a float like 0.5f as "0.5", and a null threshold shows as an empty
        // field.
        panel.scoreField.setText(threshold == null ? "" : String.valueOf(threshold));
    }
}
