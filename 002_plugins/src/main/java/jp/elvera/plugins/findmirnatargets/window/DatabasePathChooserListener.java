package jp.elvera.plugins.findmirnatargets.window;

import java.io.File;
import java.util.Objects;

/**
 * The handler class that sets a transferred file as the file path of the database.
 */
class DatabasePathChooserListener extends FileSelectionHandler {

    final PairArrangementPanel panel;

    /**
     *
     * @param panel The panel of pair arrangement.
     */
    DatabasePathChooserListener(final PairArrangementPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * Applies the file on a worker so database errors surface in the panel state.
     */
    @Override
    protected void onFileSelected(final File transfered) {
        new DatabasePathWorker(panel, transfered).execute();
    }

}
