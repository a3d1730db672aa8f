package jp.elvera.plugins.findmirnatargets.window;

import java.io.File;
import java.util.Objects;

/**
 * The worker class that sets the file path in the database.
 */
class DatabasePathWorker extends DatabaseStateWorker {

    private File file;

    final PairArrangementPanel panel2;

    DatabasePathWorker(final PairArrangementPanel panel, final File transfered) {
        super(panel);

        this.panel2 = Objects.requireNonNull(panel);
        this.file = transfered;
    }

    @Override
    protected Object doInBackground() {
        this.panel2.database.setFilePath(this.file.getPath());

        return null;
    }

    /**
     * Runs after the base update. A selected database gets its threshold reset to the median, and
     * an unselected one gets a cleared field and a null threshold.
     */
    @Override
    protected void done() {
        super.done();

        // Reset the score threshold to the median, or clear it.
        if (this.panel2.database.isSelected()) {
            this.panel2.database.setScoreThreshold(this.panel2.database.getScoreMedian());
            this.panel2.scoreField.setText(String.valueOf(this.panel2.database.getScoreMedian()));
        } else {
            this.panel2.scoreField.setText("");
            this.panel2.database.setScoreThreshold(null);
        }
    }

}
