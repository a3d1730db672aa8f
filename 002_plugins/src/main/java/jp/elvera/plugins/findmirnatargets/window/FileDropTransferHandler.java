package jp.elvera.plugins.findmirnatargets.window;

import java.io.File;
import java.util.Objects;

/**
 * The custom handler class of the file path field.
 */
class FileDropTransferHandler extends FileSelectionHandler {

    final ValidationDatabasePanel panel;

    /**
     *
     * @param panel The validation database panel.
     */
    FileDropTransferHandler(final ValidationDatabasePanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * A dropped file goes through the same worker as the Select button.
     */
    @Override
    protected void onFileSelected(final File transfered) {
        new SetDatabasePathWorker(this.panel, transfered).execute();
    }

}
